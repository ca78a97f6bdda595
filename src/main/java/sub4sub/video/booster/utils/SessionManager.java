/*
 * Wraps one private preferences file holding two keys: a login flag and the user's info serialized
 * by Gson. Writes use apply, so they reach disk in the background while later reads in this
 * process already see them. The flag and the info are stored separately, so clearing one leaves
 * the other as it was.
 */
package sub4sub.video.booster.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import sub4sub.video.booster.network.model.UserInfo;

/**
 * Keeps the login state and the signed-in user's info across restarts. The UserInfo is stored as
 * Gson JSON.
 */
public class SessionManager {

    private static final String PREF_NAME = "sub4sub_session";
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_USER_INFO = "userInfo";

    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    public SessionManager(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        mPreferences.edit().putBoolean(KEY_IS_LOGGED_IN, isLoggedIn).apply();
    }

    public boolean isLoggedIn() {
        // False while nothing has been stored yet, as on first launch.
        return mPreferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Stores the user's info; null removes it.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            mPreferences.edit().remove(KEY_USER_INFO).apply();
        } else {
            mPreferences.edit().putString(KEY_USER_INFO, mGson.toJson(userInfo)).apply();
        }
    }

    /**
     * Returns the stored user's info, or null when none is stored or it cannot be read.
     */
    public UserInfo getUserInfo() {
        String json = mPreferences.getString(KEY_USER_INFO, null);
        if (json == null) {
            return null;
        }
        try {
            return mGson.fromJson(json, UserInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

}
