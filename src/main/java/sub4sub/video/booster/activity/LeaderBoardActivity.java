/*
 * Shows a leaderboard screen with three fragment pages (subscriptions, views, coins), switched
 * from a bottom navigation bar, alongside the user's coin total read from shared preferences.
 * onCreate builds the preferences helper first, then setUpView, because setUpView reads the stored
 * coin count and fills the view fields that initToolbar and the listeners use. Tapping a
 * navigation item moves the pager and sets the activity title. The pager's page listener then
 * checks the matching navigation item. onResume reloads the coin text each time the screen
 * returns.
 */
package sub4sub.video.booster.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import sub4sub.video.booster.R;
import sub4sub.video.booster.adapter.ViewPagerAdapter;
import sub4sub.video.booster.fragment.leaderboard.LBCoinFragment;
import sub4sub.video.booster.fragment.leaderboard.LBSubFragment;
import sub4sub.video.booster.fragment.leaderboard.LBViewFragment;
import sub4sub.video.booster.helper.BottomNavigationViewHelper;
import sub4sub.video.booster.helper.CustomViewPager;
import sub4sub.video.booster.utils.SharedPreferencesApp;

public class LeaderBoardActivity extends BaseActivity {

    private BottomNavigationView bottom_navigation;
    private CustomViewPager viewPager;
    private Toolbar toolbar;

    private TextView mUserCoin;

    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        // Must exist before setUpView runs, since setUpView reads the "UserCoin" preference
        // through it.
        mPref = new SharedPreferencesApp(this);

        setUpView();
        initToolbar();
        BottomNavigationViewHelper.removeShiftMode(bottom_navigation);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_sub:
                        viewPager.setCurrentItem(0);
                        setTitle(getResources().getString(R.string.lb_sub));
                        break;
                    case R.id.action_view:
                        viewPager.setCurrentItem(1);
                        setTitle(getResources().getString(R.string.lb_view));
                        break;
                    case R.id.action_coin:
                        viewPager.setCurrentItem(2);
                        setTitle(getResources().getString(R.string.lb_coin));
                        break;
                }
                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected itself, so the checked state comes from onPageSelected below.
                return false;
            }
        });
        setViewpager();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.leaderboard);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setUpView() {
        TextView tvTitle = findViewById(R.id.toolbarTitle);
        tvTitle.setText(R.string.leaderboard);

        toolbar = findViewById(R.id.toolbar);
        bottom_navigation = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewPager);
        // Page changes are meant to come from the navigation bar's setCurrentItem calls in the
        // switch above.
        viewPager.setPagingEnabled(false);

        mUserCoin = findViewById(R.id.tv_total_coin);
        // Falls back to an empty string, so the label is blank when no coin value has been stored.
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
    }

    private void setViewpager() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Item 0 is unchecked first and the new position is checked next. Pager positions
                // map straight onto menu indices, so choosing the view page (position 1) checks
                // menu item 1.
                bottom_navigation.getMenu().getItem(0).setChecked(false);
                bottom_navigation.getMenu().getItem(position).setChecked(true);
                if (position == 0)
                    setTitle(getResources().getString(R.string.lb_sub));
                else if (position == 1) {
                    setTitle(getResources().getString(R.string.lb_view));
                } else if (position == 2) {
                    setTitle(getResources().getString(R.string.lb_coin));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager(viewPager);
        // With a limit of 3 and only three pages, every fragment stays alive once created instead
        // of being destroyed when the user is two pages away.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        LBSubFragment lbSubFragment = new LBSubFragment();
        LBViewFragment lbViewFragment = new LBViewFragment();
        LBCoinFragment lbCoinFragment = new LBCoinFragment();
        // The order of these calls fixes the page indices the navigation switch relies on: 0 for
        // subscriptions, 1 for views and 2 for coins.
        adapter.addFragment(lbSubFragment);
        adapter.addFragment(lbViewFragment);
        adapter.addFragment(lbCoinFragment);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The coin value may change while another screen is in front, so the text set in setUpView
        // can be out of date when this screen returns.
        mUserCoin.setText(mPref.getPreferences("UserCoin", ""));
    }
}
