package vm.bus;

import android.app.Application;
import android.util.Log;

import vm.bus.utils.PreferenceManager;
import vm.bus.utils.db.DataBaseManager;

/**
 * The application: sets up the preferences and the database that every screen uses.
 */
public class App extends Application {
    private static final String TAG = "App";

    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        PreferenceManager.init(this);
        DataBaseManager.init(this);
    }

    /**
     * Stand-in for the analytics service, which is not rebuilt here: the screen goes to the log.
     */
    public void trackScreenView(String screenName) {
        Log.i(TAG, "Screen: " + screenName);
    }

    /**
     * Stand-in for the analytics service, which is not rebuilt here: the event goes to the log.
     */
    public void trackEvent(String category, String action) {
        Log.i(TAG, "Event: " + category + " / " + action);
    }
}
