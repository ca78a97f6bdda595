/*
 * Launch screen that waits two seconds on a background thread, then routes the user. If
 * SessionManager reports a login, it reapplies any saved language and opens MainNewActivity;
 * otherwise it opens SplashActivity to sign in. In both cases it finishes itself. SessionManager
 * and SharedPreferencesApp are created in onCreate before the thread starts, because the thread
 * reads both.
 */
package sub4sub.video.booster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.util.Locale;

import sub4sub.video.booster.MainNewActivity;
import sub4sub.video.booster.R;
import sub4sub.video.booster.utils.SessionManager;
import sub4sub.video.booster.utils.SharedPreferencesApp;

public class SplashMainActivity extends BaseActivity {


    int REQUEST_CAMERA = 102;


    private SharedPreferencesApp mPref;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);

        sessionManager = new SessionManager(SplashMainActivity.this);

        mPref = new SharedPreferencesApp(SplashMainActivity.this);


        openAppFromHere();

    }

    // Digests each signing certificate; the result is not kept
    public static void getHashKey(Context context) {
        // Any exception, such as a missing package or an unknown digest algorithm, is caught and
        // ignored.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (Exception e) {

        }
    }

    private void openAppFromHere() {
        Thread logoTimer = new Thread() {

            @Override
            public void run() {
                super.run();
                // wait requires holding the monitor of the object it is called on, here the thread
                // itself; wait(2000) returns after about two seconds unless it is interrupted.
                synchronized (this) {
                    try {
                        wait(2000);
                        if (sessionManager.isLoggedIn()) {
                            // Re-applies the saved language. If none was saved, the device's
                            // language stays.
                            if (!mPref.getPreferences("Language", "").isEmpty())
                                setLocale(mPref.getPreferences("Language", ""));
                            Intent mIntent = new Intent(SplashMainActivity.this, MainNewActivity.class);
                            startActivity(mIntent);
                        } else {
                            Intent mIntent = new Intent(SplashMainActivity.this, SplashActivity.class);
                            startActivity(mIntent);
                        }
                        // Runs after either branch, so pressing Back from the next screen does not
                        // return to this splash.
                        finish();
                    } catch (InterruptedException e) {
                        // An interrupt skips both the navigation and finish, leaving this screen
                        // open.
                        e.printStackTrace();
                    }
                }
            }
        };
        logoTimer.start();
    }

    /**
     * Same as SplashActivity.setLocale; when reapplying a saved language it writes the same value
     * back under "Language".
     */
    public void setLocale(String lang) {
        mPref.setPreferences("Language", lang);
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


}
