package sub4sub.video.booster;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import sub4sub.video.booster.activity.BaseActivity;
import sub4sub.video.booster.activity.GetSubscriberActivity;
import sub4sub.video.booster.activity.LeaderBoardActivity;
import sub4sub.video.booster.adapter.ViewPagerAdapter;
import sub4sub.video.booster.fragment.ChannelListFragment;
import sub4sub.video.booster.fragment.CoinFragment;
import sub4sub.video.booster.fragment.ViewFragment;
import sub4sub.video.booster.helper.BottomNavigationViewHelper;
import sub4sub.video.booster.helper.CustomViewPager;

/**
 * Main screen: the coin total, the tabs to watch videos, subscribe to channels and use coins, and
 * the menu that opens the get-subscribers and leaderboard screens.
 */
public class MainNewActivity extends BaseActivity {

    private BottomNavigationView bottom_navigation;
    private CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.app_name);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        bottom_navigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewPager);
        // As on the leaderboard, pages change only through the bottom navigation.
        viewPager.setPagingEnabled(false);
        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_tab_view:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.action_tab_channel:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.action_tab_coin:
                        viewPager.setCurrentItem(2);
                        break;
                }
                return true;
            }
        });

        // Page order matches the bottom navigation's items.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ViewFragment());
        adapter.addFragment(new ChannelListFragment());
        adapter.addFragment(new CoinFragment());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_get_subscriber:
                startActivity(new Intent(this, GetSubscriberActivity.class));
                return true;
            case R.id.action_leaderboard:
                startActivity(new Intent(this, LeaderBoardActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens change the coin total, so it is read again here.
        showCoins();
    }
}
