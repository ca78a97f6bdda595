/*
 * Tests the video-watching screen. Setup gives Bob two video campaigns, signs Ann in, waits for
 * the two-row list and opens the first video, leaving main, list, detail and prefs ready for each
 * test. openVideo reassigns detail, so a test that finishes the screen must call it again before
 * reading detail. Coins come when the watch timer runs out, and the tests reach that point by
 * advancing the main looper's clock instead of waiting in real time.
 */
package sub4sub.video.booster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.youtube.player.YouTubePlayerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sub4sub.video.booster.MainNewActivity;
import sub4sub.video.booster.R;
import sub4sub.video.booster.stub.StandInServer;
import sub4sub.video.booster.utils.SharedPreferencesApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sub4sub.video.booster.AppHost.await;
import static sub4sub.video.booster.AppHost.open;
import static sub4sub.video.booster.AppHost.openNext;
import static sub4sub.video.booster.AppHost.settle;
import static sub4sub.video.booster.AppHost.otherUserCampaign;
import static sub4sub.video.booster.AppHost.signIn;
import static sub4sub.video.booster.AppHost.tapRow;

/**
 * Watching videos for coins from the main screen's list, auto-like and auto-play.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVideosTest {

    private StandInServer server;
    private Activity main;
    private RecyclerView list;
    private ListViewDetail detail;
    private SharedPreferencesApp prefs;

    @Before
    public void openFirstVideo() {
        server = StandInServer.start();
        otherUserCampaign(server, "g-bob", "2", "vid-a", 5);
        otherUserCampaign(server, "g-bob", "2", "vid-b", 5);
        main = openNext(signIn(server, "g-ann", "Ann"));
        // The list belongs to a fragment laid out after the activity, so the view is awaited
        // before its adapter.
        await(() -> main.findViewById(R.id.view_list_recycle) != null);
        list = main.findViewById(R.id.view_list_recycle);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        openVideo();
        prefs = new SharedPreferencesApp(detail);
    }

    /**
     * Taps the list's first row and points detail at the screen it opens. It returns once the
     * player has loaded a video id.
     */
    private void openVideo() {
        tapRow(list, 0);
        detail = (ListViewDetail) openNext(main);
        await(() -> playing() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The id the player view last loaded, or null before one loads.
     */
    private String playing() {
        return ((YouTubePlayerView) detail.findViewById(R.id.youtube_view)).getLoadedVideoId();
    }

    private void timerRunsOut() {
        // Moves the main looper's clock 76 seconds forward, past the watch timer, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(76));
    }

    @Test
    public void watchingToTheTimersEndCreditsTheCoins() {
        assertEquals("vid-a", playing());
        timerRunsOut();
        // Watching to the end pays 10 coins: 100 becomes 110 in both preferences and the label,
        // and the timer label reads 0.
        await(() -> prefs.getPreferences("UserCoin", "").equals("110"));
        assertEquals("110", ((TextView) detail.findViewById(R.id.tv_total_coin)).getText().toString());
        assertEquals("0", ((TextView) detail.findViewById(R.id.time_tv)).getText().toString());
    }

    @Test
    public void nextMovesOnUntilNoVideoIsLeftAndBackShowsTheInterstitial() {
        // 26 campaigns: a first page of 20 with ad slots among them, and 6 more that Next loads.
        for (int i = 0; i < 24; i++) {
            otherUserCampaign(server, "g-u" + i, "2", "vid-" + i, 1);
        }
        // A new main screen reloads the list with all 26 campaigns. Its 23 items are the first
        // page of 20 together with the ad slots.
        main = open(MainNewActivity.class, null);
        await(() -> (list = main.findViewById(R.id.view_list_recycle)) != null
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 23);
        openVideo();
        // Starting i at -1 covers vid-b first, then vid-0 to vid-23: 25 presses in all. Each press
        // waits for any dialog to close before checking which video plays.
        for (int i = -1; i < 24; i++) {
            detail.findViewById(R.id.btn_next).performClick();
            await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(i < 0 ? "vid-b" : "vid-" + i, playing());
        }
        // With nothing left, Next keeps vid-23 playing and shows no_more_video_available.
        detail.findViewById(R.id.btn_next).performClick();
        assertEquals("vid-23", playing());
        assertEquals(detail.getString(R.string.no_more_video_available), ShadowToast.getTextOfLatestToast());

        // Ads are on for a new user: Back waits for the interstitial, which answers no fill.
        detail.onBackPressed();
        // Back does not finish at once. Only after settle lets the interstitial answer does the
        // screen finish.
        assertFalse(detail.isFinishing());
        settle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void autoLikeRatesThisVideoAndEachNextOne() {
        ((Switch) detail.findViewById(R.id.cbAutoLike)).setChecked(true);
        // Turning auto-like on rates the current video "like" on the server for Ann and stores
        // AutoLike "1". The next video is rated the same way.
        await(() -> "like".equals(server.rating("g-ann", "vid-a")));
        assertEquals("1", prefs.getPreferences("AutoLike", ""));
        detail.findViewById(R.id.btn_next).performClick();
        await(() -> "like".equals(server.rating("g-ann", "vid-b")));
    }

    @Test
    public void autoPlayMustBePaidForThenTheTimersEndMovesOn() {
        Switch autoPlay = detail.findViewById(R.id.switch_autoplay);
        autoPlay.setChecked(true);
        settle();
        // Without a purchase the switch turns back off and AutoPlay stays "0".
        assertFalse("unpaid, the switch goes back off", autoPlay.isChecked());
        assertEquals("0", prefs.getPreferences("AutoPlay", ""));

        Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"orderId\":\"GPA.1\",\"productId\":\"com.sub.autoplay\",\"purchaseToken\":\"t1\"}");
        // A purchase result for com.sub.autoplay is handed to the screen as the billing flow would
        // deliver it, and the screen then stores AutoPlay "1".
        detail.onActivityResult(BillingProcessor.PURCHASE_FLOW_REQUEST_CODE, Activity.RESULT_OK, paid);
        await(() -> prefs.getPreferences("AutoPlay", "").equals("1"));

        // Reopened, the bought auto-play is on without asking the store again.
        detail.finish();
        openVideo();
        assertTrue(((Switch) detail.findViewById(R.id.switch_autoplay)).isChecked());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // With auto-play on, the timer running out loads the next video, vid-b.
        timerRunsOut();
        assertEquals("vid-b", playing());
    }
}
