/*
 * Wraps one private SharedPreferences file behind a lazily created singleton, with a getter and
 * setter for each key. Writes use apply, so they take effect in memory at once and reach disk in
 * the background, and reads through the same instance see them straight away.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved flags and visit counters, in one preferences file. Every value defaults to false
 * or 0.
 */
public class SettingsHelper {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_HOTSPOT_ON = "hotspot_on";
    /** The tether prompt's "don't show again" box; once ticked the prompt counts as accepted. */
    private static final String KEY_PERMISSION_PROMPT_HIDDEN = "permission_prompt_hidden";
    private static final String KEY_MOBILE_DATA_PROMPT_HIDDEN = "mobile_data_prompt_hidden";
    private static final String KEY_HOME_COUNT = "home_count";
    private static final String KEY_RESULT_COUNT = "result_count";

    /**
     * AppTestCase resets this to null by its field name between tests.
     */
    private static SettingsHelper instance;

    private final SharedPreferences prefs;

    private SettingsHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the static field holds no activity.
            instance = new SettingsHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isHotspotOn() {
        return prefs.getBoolean(KEY_HOTSPOT_ON, false);
    }

    public void setHotspotOn(boolean on) {
        prefs.edit().putBoolean(KEY_HOTSPOT_ON, on).apply();
    }

    public boolean isPermissionAccepted() {
        return prefs.getBoolean(KEY_PERMISSION_PROMPT_HIDDEN, false);
    }

    public void setPermissionPromptHidden(boolean hidden) {
        prefs.edit().putBoolean(KEY_PERMISSION_PROMPT_HIDDEN, hidden).apply();
    }

    public boolean isMobileDataPromptHidden() {
        return prefs.getBoolean(KEY_MOBILE_DATA_PROMPT_HIDDEN, false);
    }

    public void setMobileDataPromptHidden(boolean hidden) {
        prefs.edit().putBoolean(KEY_MOBILE_DATA_PROMPT_HIDDEN, hidden).apply();
    }

    /**
     * Counters are stored exactly as given; any counting is left to the callers.
     */
    public int getHomeCount() {
        return prefs.getInt(KEY_HOME_COUNT, 0);
    }

    public void setHomeCount(int count) {
        prefs.edit().putInt(KEY_HOME_COUNT, count).apply();
    }

    public int getResultCount() {
        return prefs.getInt(KEY_RESULT_COUNT, 0);
    }

    public void setResultCount(int count) {
        prefs.edit().putInt(KEY_RESULT_COUNT, count).apply();
    }
}
