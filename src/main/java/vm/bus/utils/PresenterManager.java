package vm.bus.utils;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import vm.bus.BasePresenter;

/**
 * Keeps presenters in memory while their screens are rebuilt. A saved presenter is stored under an
 * id that goes into the screen's saved state, and is handed back once, to the rebuilt screen.
 */
public class PresenterManager {
    private static final String KEY_PRESENTER_ID = "presenter_id";

    private static PresenterManager sPresenterManager;

    private final Map<Long, BasePresenter<?>> mPresenters = new HashMap<>();
    private long mLastId;

    public static synchronized PresenterManager getInstance() {
        if (sPresenterManager == null)
            sPresenterManager = new PresenterManager();
        return sPresenterManager;
    }

    public synchronized void savePresenter(BasePresenter<?> presenter, Bundle outState) {
        mLastId++;
        mPresenters.put(mLastId, presenter);
        outState.putLong(KEY_PRESENTER_ID, mLastId);
    }

    /**
     * Null for a null bundle, or one that holds no presenter saved here.
     */
    public synchronized BasePresenter<?> restorePresenter(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(KEY_PRESENTER_ID)) {
            return null;
        }
        return mPresenters.remove(savedInstanceState.getLong(KEY_PRESENTER_ID));
    }
}
