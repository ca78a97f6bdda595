/*
 * Builds user activity through the server API before opening the leaderboard. Bob makes two
 * campaigns, Carl completes one subscription task, and Ann signs in. The ranked lists are then
 * read row by row. The server is a field initialiser, so JUnit's new instance per test gives each
 * test its own server without a @Before.
 */
package sub4sub.video.booster.activity;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sub4sub.video.booster.R;
import sub4sub.video.booster.helper.CustomViewPager;
import sub4sub.video.booster.stub.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sub4sub.video.booster.AppHost.await;
import static sub4sub.video.booster.AppHost.openNext;
import static sub4sub.video.booster.AppHost.otherUserCampaign;
import static sub4sub.video.booster.AppHost.signIn;

/**
 * The leaderboard of subscriptions, views and coins, ranked by the server from what users did.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    private final StandInServer server = StandInServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the list is attached and has laid out past the wanted row. It then joins that
     * row's name and total with a space, e.g. "g-carl 1".
     */
    private static String row(Activity board, int list, int row) {
        await(() -> board.findViewById(list) != null && ((RecyclerView) board.findViewById(list)).getChildCount() > row);
        RecyclerView rows = board.findViewById(list);
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_user_name)).getText() + " "
                + ((TextView) rows.getChildAt(row).findViewById(R.id.tv_user_total)).getText();
    }

    @Test
    public void ranksUsersByTasksAndCoinsAndSwitchesTabs() {
        // Bob's 5-subscriber channel campaign costs 50 of his 100 starting coins, leaving
        // total_coin "50". The video campaign after it brings him to the 0 he shows in the coin
        // ranking.
        String bobCoins = otherUserCampaign(server, "g-bob", "1", "UCM0XvqZjxTW3xvboSRt5Mh3", 5).get("total_coin").getAsString();
        assertEquals("50", bobCoins);
        otherUserCampaign(server, "g-bob", "2", "vid-a", 5);
        // Carl subscribes to Bob's channel through the app's backend: one task, 10 coins.
        String carl = server.call("api/social_login", null, "social_id", "g-carl", "user_name", "g-carl")
                .getAsJsonObject("ResultData").get("user_auth").getAsString();
        // Carl takes the first channel campaign he is offered, which is Bob's only one. He reports
        // it completed with campaign_type "1".
        String campaign = server.call("api/channel_list", carl, "start", "0").getAsJsonArray("ResultData")
                .get(0).getAsJsonObject().get("campaign_id").getAsString();
        server.call("api/task_completed", carl, "campaign_id", campaign, "campaign_type", "1");

        Activity main = openNext(signIn(server, "g-ann", "Ann"));
        shadowOf(main).clickMenuItem(R.id.action_leaderboard);
        Activity board = openNext(main);
        assertEquals(board.getString(R.string.leaderboard), ((TextView) board.findViewById(R.id.toolbarTitle)).getText().toString());
        // Carl heads the subscription list with one task, and the views list's first row is Bob
        // with 0.
        assertEquals("g-carl 1", row(board, R.id.lb_sub_list_recycle, 0));
        assertEquals("g-bob 0", row(board, R.id.lb_view_list_recycle, 0));

        ((BottomNavigationView) board.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_coin);
        assertEquals(2, ((CustomViewPager) board.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(board.getString(R.string.lb_coin), board.getTitle().toString());
        // Coins rank Carl's 100 plus 10 for his task, so 110, then Ann's starting 100, then Bob's
        // 0.
        assertEquals("g-carl 110", row(board, R.id.lb_coin_list_recycle, 0));
        assertEquals("Ann 100", row(board, R.id.lb_coin_list_recycle, 1));
        assertEquals("g-bob 0", row(board, R.id.lb_coin_list_recycle, 2));
    }
}
