package sub4sub.video.booster.activity;

import android.os.Bundle;

import sub4sub.video.booster.R;
import sub4sub.video.booster.fragment.ViewFragment;

/**
 * The coin screen's "watch videos": the view campaign list on a screen of its own.
 */
public class WatchViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_view);
        initBackToolbar(R.string.view_videos);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.watch_container, new ViewFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCoins();
    }
}
