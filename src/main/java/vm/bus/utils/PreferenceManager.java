/*
 * Keeps a visit counter and a rate-prompt flag in private SharedPreferences. Both are read once
 * when init builds the singleton and are written back with apply on each change. init must run
 * before getManager, which throws otherwise.
 */
package vm.bus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class PreferenceManager {

    private static final String APP_PREFERENCES = "APP_PREFERENCES";
    private static final String APP_ENTERS = "APP_ENTERS";
    private static final String APP_ALLOW_RATE_VISIT = "APP_ALLOW_RATE_VISIT";

    private SharedPreferences mPreferences;
    private int mVisitCount;
    private boolean mAllowRateVisit;

    private static PreferenceManager sPreferenceManager;

    private Set<Integer> rateVisits = new HashSet<>();

    private PreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        mVisitCount = loadVisitCount();
        mAllowRateVisit = loadRateVisit();
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static PreferenceManager init(Context context) {
        if (sPreferenceManager == null) {
            sPreferenceManager = new PreferenceManager(context);
        }
        return sPreferenceManager;
    }

    public static PreferenceManager getManager() {
        if (sPreferenceManager == null) {
            throw new NullPointerException("Required initialisation in Application class");
        }
        return sPreferenceManager;
    }

    private int loadVisitCount() {
        return mPreferences.getInt(APP_ENTERS, 0);
    }

    private boolean loadRateVisit() {
        // Defaults to true when the key has never been written.
        return mPreferences.getBoolean(APP_ALLOW_RATE_VISIT, true);
    }

    private void saveVisitCount() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(APP_ENTERS, mVisitCount);
        // apply writes in the background, and the field already holds the new value.
        editor.apply();
    }

    public int getVisitCount() {
        return mVisitCount;
    }

    /**
     * Each call counts a visit and saves it, so calling it more than once per launch inflates the
     * count. It returns true only when the count reaches 1.
     */
    public boolean isFirstVisit() {
        mVisitCount++;
        saveVisitCount();
        return mVisitCount == 1;
    }

    public boolean isRateVisit() {
        // True on visits 7, 14, 21 and so on while allowed. A count of 0 also passes before any
        // isFirstVisit call.
        return mAllowRateVisit && mVisitCount % 7 == 0;
    }

    public boolean isAllowRateVisit() {
        return mAllowRateVisit;
    }

    public void setAllowRateVisit(boolean allowRateVisit) {
        mAllowRateVisit = allowRateVisit;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(APP_ALLOW_RATE_VISIT, allowRateVisit);
        editor.apply();
    }

}
