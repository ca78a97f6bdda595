package sub4sub.video.booster.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import sub4sub.video.booster.R;
import sub4sub.video.booster.helper.AppGlobal;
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
     * Takes a backend reply holding the user's new coin total: saves and shows it, or shows the
     * backend's message when the reply has none.
     */
    protected JSONObjectRequestListener totalCoinListener() {
        return new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                AppGlobal.hideProgressDialog(BaseActivity.this);
                try {
                    new SharedPreferencesApp(BaseActivity.this).setPreferences("UserCoin", response.getString("total_coin"));
                    showCoins();
                } catch (JSONException e) {
                    Toast.makeText(BaseActivity.this, response.optString("ResponseMsg"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                AppGlobal.hideProgressDialog(BaseActivity.this);
            }
        };
    }

    /**
     * Shows the saved coin total on the shared toolbar.
     */
    protected void showCoins() {
        ((TextView) findViewById(R.id.tv_total_coin)).setText(new SharedPreferencesApp(this).getPreferences("UserCoin", ""));
    }
}
