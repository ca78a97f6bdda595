package sub4sub.video.booster.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import sub4sub.video.booster.R;
import sub4sub.video.booster.utils.SharedPreferencesApp;

/**
 * AppCompat base of the app's screens; each sets its own toolbar, the theme has no action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shows the title and a back arrow that closes the screen on the shared toolbar.
     */
    protected void initBackToolbar(int title) {
        ((TextView) findViewById(R.id.toolbarTitle)).setText(title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the saved coin total on the shared toolbar.
     */
    protected void showCoins() {
        ((TextView) findViewById(R.id.tv_total_coin)).setText(new SharedPreferencesApp(this).getPreferences("UserCoin", ""));
    }
}
