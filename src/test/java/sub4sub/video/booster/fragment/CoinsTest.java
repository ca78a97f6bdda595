/*
 * Tests the coin tab. Setup signs Ann in, switches the bottom navigation to the coin tab and waits
 * until its cards exist. Each test clicks one card: invite shares a link carrying the user's id,
 * watch opens the video list, and buy opens the packs. Coins are credited only when a purchase
 * result arrives.
 */
package sub4sub.video.booster.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sub4sub.video.booster.R;
import sub4sub.video.booster.activity.BuyCoinActivity;
import sub4sub.video.booster.activity.WatchViewActivity;
import sub4sub.video.booster.stub.StandInServer;
import sub4sub.video.booster.utils.SharedPreferencesApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sub4sub.video.booster.AppHost.await;
import static sub4sub.video.booster.AppHost.openNext;
import static sub4sub.video.booster.AppHost.otherUserCampaign;
import static sub4sub.video.booster.AppHost.settle;
import static sub4sub.video.booster.AppHost.signIn;

/**
 * The coin screen's invite, watch and buy, and buying coins.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    private StandInServer server;
    private Activity main;
    private SharedPreferencesApp prefs;

    @Before
    public void openCoinTab() {
        server = StandInServer.start();
        main = openNext(signIn(server, "g-ann", "Ann"));
        prefs = new SharedPreferencesApp(main);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_coin);
        // The coin fragment's views appear only after the tab is selected, so they are awaited.
        await(() -> main.findViewById(R.id.cv_inviteFriend) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void inviteSharesTheLinkWithTheUsersId() {
        // A new user has ads on, so the tab's ad view is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView_CoinFrag).getVisibility());
        main.findViewById(R.id.cv_inviteFriend).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is the link. The user id sits inside the
        // link's encoded parameter, hence %3D for "=".
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.startsWith("https://links.example/?link="));
        assertTrue(link, link.contains("User_id%3D" + prefs.getPreferences("UserId", "")));
    }

    @Test
    public void watchOpensTheVideoList() {
        // One video campaign from Bob, so the opened list shows exactly one row.
        otherUserCampaign(server, "g-bob", "2", "vid-a", 5);
        main.findViewById(R.id.cv_watchVideo).performClick();
        Activity watch = openNext(main);
        assertTrue(watch instanceof WatchViewActivity);
        await(() -> watch.findViewById(R.id.view_list_recycle) != null
                && ((RecyclerView) watch.findViewById(R.id.view_list_recycle)).getChildCount() == 1);
    }

    @Test
    public void buyingCoinsCreditsOnlyWhatWasPaid() {
        main.findViewById(R.id.cv_buyCoin).performClick();
        BuyCoinActivity buy = (BuyCoinActivity) openNext(main);
        ((ViewGroup) buy.findViewById(R.id.pack_list)).getChildAt(0).performClick();
        // With no store to pay through, tapping the first pack starts nothing and leaves the
        // balance at 100.
        settle();
        assertNull("no store here, nothing to pay with", shadowOf(buy).getNextStartedActivity());
        assertEquals("100", prefs.getPreferences("UserCoin", ""));

        Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"orderId\":\"GPA.2\",\"productId\":\"com.sub.coins1000\",\"purchaseToken\":\"t2\"}");
        // A purchase result for com.sub.coins1000 adds 1000, so 100 becomes 1100 in both
        // preferences and the label.
        buy.onActivityResult(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, paid);
        await(() -> prefs.getPreferences("UserCoin", "").equals("1100"));
        assertEquals("1100", ((TextView) buy.findViewById(R.id.tv_total_coin)).getText().toString());
    }
}
