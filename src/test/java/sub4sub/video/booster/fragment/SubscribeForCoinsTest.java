/*
 * Tests subscribing to other users' channels from the main screen's channel list, the lists paging
 * again after the screen comes back, and the app-version check. Campaigns are made for other users
 * through the server before Ann signs in, and main is set by each test. channelList waits for the
 * fragment's list every time it is called. Paging is checked through the fragments' static lists
 * ChannelListFragment.mListChannelList and ViewFragment.mListView, counting only non-null entries.
 */
package sub4sub.video.booster.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sub4sub.video.booster.MainNewActivity;
import sub4sub.video.booster.R;
import sub4sub.video.booster.activity.ListChannelDetail;
import sub4sub.video.booster.stub.StandInServer;
import sub4sub.video.booster.utils.SharedPreferencesApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static sub4sub.video.booster.AppHost.await;
import static sub4sub.video.booster.AppHost.open;
import static sub4sub.video.booster.AppHost.openNext;
import static sub4sub.video.booster.AppHost.otherUserCampaign;
import static sub4sub.video.booster.AppHost.settle;
import static sub4sub.video.booster.AppHost.signIn;
import static sub4sub.video.booster.AppHost.tapRow;

/**
 * Subscribing to other users' channels for coins, and the app-version check.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeForCoinsTest {

    /**
     * One channel id for every channel campaign here, so two campaigns can point to the same
     * channel.
     */
    private static final String CHANNEL = "UCM0XvqZjxTW3xvboSRt5Mh3";

    private StandInServer server;
    private Activity main;

    @Before
    public void setUp() {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the fragment's list exists before returning it, so callers can use it right
     * after a screen opens.
     */
    private RecyclerView channelList() {
        await(() -> main.findViewById(R.id.channel_list_recycle) != null);
        return main.findViewById(R.id.channel_list_recycle);
    }

    /**
     * Opens the detail for the given row and presses subscribe. It returns without waiting for the
     * outcome.
     */
    private ListChannelDetail subscribeThrough(int row) {
        tapRow(channelList(), row);
        ListChannelDetail detail = (ListChannelDetail) openNext(main);
        detail.findViewById(R.id.btn_subscribe).performClick();
        return detail;
    }

    @Test
    public void subscribingCreditsTheCoinsAndTheSameChannelAgainIsRefused() {
        otherUserCampaign(server, "g-bob", "1", CHANNEL, 5);
        otherUserCampaign(server, "g-carl", "1", CHANNEL, 5);
        main = openNext(signIn(server, "g-ann", "Ann"));
        // Bob's and Carl's campaigns give two rows, and the first is shown as not_subscribed.
        await(() -> channelList().getAdapter() != null && channelList().getAdapter().getItemCount() == 2);
        assertEquals(main.getString(R.string.not_subscribed),
                ((TextView) channelList().getChildAt(0).findViewById(R.id.tv_campaign_status)).getText().toString());

        SharedPreferencesApp prefs = new SharedPreferencesApp(main);
        ListChannelDetail detail = subscribeThrough(0);
        // A subscription pays 10 coins, so 100 becomes 110.
        await(() -> prefs.getPreferences("UserCoin", "").equals("110"));
        assertEquals("110", ((TextView) detail.findViewById(R.id.tv_total_coin)).getText().toString());

        // YouTube refuses a second subscription to the channel, so the other campaign pays nothing.
        ListChannelDetail again = subscribeThrough(1);
        // The button is enabled again once the refused request is over; the refusal shows as "Bad
        // Request" and the balance stays 110.
        await(() -> again.findViewById(R.id.btn_subscribe).isEnabled());
        assertEquals("Bad Request", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("110", prefs.getPreferences("UserCoin", ""));
    }

    /** Waits for the list's first page, scrolls to its end and waits for the rest to come. */
    private void pagesThrough(int listId, Supplier<List<Object>> campaigns) {
        // The first page holds 20 non-null campaigns; after the scroll the 5 left make 25.
        await(() -> campaigns.get().stream().filter(Objects::nonNull).count() == 20);
        RecyclerView list = main.findViewById(listId);
        // Scrolling while adapter updates are pending could miss the list's end and never ask for
        // the next page.
        await(() -> !list.hasPendingAdapterUpdates());
        list.scrollBy(0, 100_000);
        await(() -> campaigns.get().stream().filter(Objects::nonNull).count() == 25);
    }

    @Test
    public void comingBackToTheListsPagesThemFromTheFirstPageAgain() {
        // Twenty-five users each make one channel campaign and one video campaign, so each list
        // has a page of 20 and a page of 5.
        for (int i = 0; i < 25; i++) {
            otherUserCampaign(server, "g-u" + i, "1", CHANNEL, 1);
            otherUserCampaign(server, "g-u" + i, "2", "vid-" + i, 1);
        }
        signIn(server, "g-ann", "Ann");
        // The controller is kept so the screen can be paused and resumed below.
        ActivityController<MainNewActivity> home = Robolectric.buildActivity(MainNewActivity.class).setup();
        main = home.get();
        pagesThrough(R.id.channel_list_recycle, () -> ChannelListFragment.mListChannelList);
        pagesThrough(R.id.view_list_recycle, () -> ViewFragment.mListView);

        channelList().scrollToPosition(0);
        tapRow(channelList(), 0);
        openNext(main);
        // Pause and resume make the lists reload. If the reload appended instead of starting over,
        // the counts would pass 25 and pagesThrough would not see 20 then 25 again.
        home.pause().resume();
        pagesThrough(R.id.channel_list_recycle, () -> ChannelListFragment.mListChannelList);
        pagesThrough(R.id.view_list_recycle, () -> ViewFragment.mListView);
    }

    /**
     * Returns the first shown AlertDialog, which is taken as the update dialog, or null when none
     * is shown.
     */
    private static AlertDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void aNewerServerVersionAsksForTheUpdate() {
        main = openNext(signIn(server, "g-ann", "Ann"));
        channelList();
        settle();
        // With the server's starting version, no update dialog appears.
        assertNull(updateDialog());

        // A reply that comes after the screen was closed (the server answers late) is let go.
        server.setAppVersion("1.8");
        // The screen is set up, waited for and destroyed while the server's lock is held. The 1.8
        // reply therefore reaches a screen that is already gone and must show nothing.
        synchronized (server) {
            ActivityController<MainNewActivity> closed = Robolectric.buildActivity(MainNewActivity.class).setup();
            await(() -> closed.get().findViewById(R.id.channel_list_recycle) != null);
            closed.pause().stop().destroy();
        }
        // Versions compare part by part: 1.10 and 1.7.1 are both newer than 1.7.
        server.setAppVersion("1.7.1");
        main = open(MainNewActivity.class, null);
        await(() -> updateDialog() != null);
        // Cleared so the next await needs a new dialog from the 1.10 reply.
        ShadowDialog.reset();
        server.setAppVersion("1.10");
        main = open(MainNewActivity.class, null);
        await(() -> updateDialog() != null);
        AlertDialog update = updateDialog();
        // The positive button opens the store page for the app's own package.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=sub4sub.video.booster", store.getDataString());
    }
}
