/*
 * Wraps one private preferences file named by PREF_NAME. Every key is a string chosen by the
 * caller, and values are written with apply.
 */
package sub4sub.video.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's string settings in one private SharedPreferences file.
 */
public class SharedPreferencesApp {

    private static final String PREF_NAME = "sub4sub_prefs";

    private final SharedPreferences mPreferences;

    public SharedPreferencesApp(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value for key, or defValue when none is stored.
     */
    public String getPreferences(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    /**
     * apply writes to disk in the background; a get right after it in this process already returns
     * the new value.
     */
    public void setPreferences(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

}
