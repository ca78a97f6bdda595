/*
 * Drives the get-subscribers flow end to end against a fresh StandInServer for each test: Ann
 * signs in, searches channels, opens the detail screen, prices a number of subscribers and saves a
 * campaign. The server is the only state the tests share with the app. Whether a campaign was
 * posted is checked from outside the app, through Bob's channel list on the server's API. The
 * prefs field is only set once mainScreen has run, so every test calls it first.
 */
package sub4sub.video.booster.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.stub.StandInServer;
import sub4sub.video.booster.utils.SharedPreferencesApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sub4sub.video.booster.AppHost.await;
import static sub4sub.video.booster.AppHost.open;
import static sub4sub.video.booster.AppHost.openNext;
import static sub4sub.video.booster.AppHost.settle;
import static sub4sub.video.booster.AppHost.signIn;

/**
 * Finding one's channel, pricing the subscribers wanted and creating the campaign.
 */
@RunWith(RobolectricTestRunner.class)
public class GetSubscribersTest {

    private StandInServer server;
    /**
     * Set by mainScreen and bound to the main activity; it is null until that helper runs.
     */
    private SharedPreferencesApp prefs;

    @Before
    public void setUp() {
        // A new server per test, so campaigns and coin balances from one test do not carry into
        // the next.
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs Ann in with a Google id and follows to the screen the sign-in started. The prefs
     * wrapper is bound here so that later coin-balance reads see what the app stored.
     */
    private Activity mainScreen() {
        Activity main = openNext(signIn(server, "g-ann", "Ann"));
        prefs = new SharedPreferencesApp(main);
        return main;
    }

    /**
     * Logs Bob in with only a social id and takes the user_auth token from the reply. It then
     * lists channel campaigns from offset 0 as Bob would be offered them, so Ann's saved campaign
     * shows up here.
     */
    private JsonArray channelCampaignsSeenByBob() {
        String bob = server.call("api/social_login", null, "social_id", "g-bob").getAsJsonObject("ResultData").get("user_auth").getAsString();
        return server.call("api/channel_list", bob, "start", "0").getAsJsonArray("ResultData");
    }

    /**
     * Setting the count reprices at once, so the total label is read right after setText with no
     * waiting. It returns the label's text, e.g. "50 Coins" for "5".
     */
    private static String price(Activity detail, String count) {
        ((EditText) detail.findViewById(R.id.ed_input_view)).setText(count);
        return ((TextView) detail.findViewById(R.id.tv_view_totalcoin)).getText().toString();
    }

    @Test
    public void searchPickAndCreateTheCampaign() {
        Activity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_get_subscriber);
        Activity search = openNext(main);
        SearchView searchView = search.findViewById(R.id.search_view);
        searchView.setQuery("nothing like this", true);
        // An unmatched query yields the no_channel toast. The check is awaited because the search
        // answers asynchronously.
        await(() -> search.getString(R.string.no_channel).equals(ShadowToast.getTextOfLatestToast()));

        searchView.setQuery("pixel", true);
        RecyclerView results = search.findViewById(R.id.rec_channel);
        // Both the adapter count and the laid-out child count are awaited, so getChildAt(0) below
        // has a row to read and click.
        await(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1);
        assertEquals("Pixel Kitchen", ((TextView) results.getChildAt(0).findViewById(R.id.tv_campaign_title)).getText().toString());
        results.getChildAt(0).performClick();
        Activity detail = openNext(search);
        // Picking a channel hands over to the detail screen and finishes the search screen.
        assertTrue(search.isFinishing());

        // The price is 10 coins per subscriber: 5 gives 50.
        assertEquals("50 Coins", price(detail, "5"));
        detail.findViewById(R.id.btn_save).performClick();
        // Ann starts with 100 coins, so saving a 50-coin campaign leaves "50". The balance is
        // awaited because the save goes through the server first.
        await(() -> prefs.getPreferences("UserCoin", "").equals("50"));
        assertEquals("50", ((TextView) detail.findViewById(R.id.tv_total_coin)).getText().toString());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's positive button closes the detail screen. settle runs the
        // pending work before the finishing check.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(detail.isFinishing());

        JsonArray campaigns = channelCampaignsSeenByBob();
        assertEquals(1, campaigns.size());
        // Bob sees exactly one campaign, and its campaign_url is the id of the channel Ann picked.
        assertEquals("UCM0XvqZjxTW3xvboSRt5Mh3", campaigns.get(0).getAsJsonObject().get("campaign_url").getAsString());
    }

    @Test
    public void searchPagesANewSearchStartsOverAndAnHttpErrorIsToldNotCrashed() {
        // Sixty "Pixel Fan" channels make "pixel" match 61 channels, Pixel Kitchen included. That
        // is more than one page of 50.
        for (int i = 0; i < 60; i++) {
            server.addChannel("UCfan" + i, "Pixel Fan " + i);
        }
        Activity main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.action_get_subscriber);
        Activity search = openNext(main);
        SearchView searchView = search.findViewById(R.id.search_view);
        RecyclerView results = search.findViewById(R.id.rec_channel);
        // A page of 50 and the loading row; the next search starts from its own first page.
        searchView.setQuery("pixel", true);
        await(() -> results.getAdapter().getItemCount() == 51);
        searchView.setQuery("kitchen", true);
        // "kitchen" matches fewer channels, and the count falls to 2. This shows the earlier 51
        // rows were dropped rather than appended to.
        await(() -> results.getAdapter().getItemCount() == 2);
        searchView.setQuery("pixel", true);
        // Waiting for pending adapter updates to clear lets the scroll below act on laid-out rows,
        // so it reaches the end and asks for the next page.
        await(() -> results.getAdapter().getItemCount() == 51 && !results.hasPendingAdapterUpdates());
        results.scrollBy(0, 100_000);
        // 61 is 1 + 60: every match is now shown, and the loading row is gone.
        await(() -> results.getAdapter().getItemCount() == 61);

        // The search API refuses (a key no longer valid): the first page, then a next page.
        String key = WebClient.APIKEY;
        // APIKEY is static, so this value reaches every request the app makes until it is set
        // back.
        WebClient.APIKEY = "revoked";
        searchView.setQuery("fan", true);
        await(() -> "Bad Request".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the next await needs a new toast rather than matching this one.
        ShadowToast.reset();
        // A new search after paging pages again.
        WebClient.APIKEY = key;
        searchView.setQuery("fan", true);
        await(() -> results.getAdapter().getItemCount() == 51 && !results.hasPendingAdapterUpdates());
        WebClient.APIKEY = "revoked";
        results.scrollBy(0, 100_000);
        await(() -> "Bad Request".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed next page, the 50 rows stay and only the loading row goes, so 51
        // becomes 50.
        assertEquals(50, results.getAdapter().getItemCount());
    }

    @Test
    public void pricingAndNotEnoughCoins() {
        mainScreen();
        // Opens the detail screen directly with the extras a search pick would supply. ChannelId
        // and VideoUrl both carry the channel id.
        Intent pick = new Intent().putExtra("ChannelId", "UCM0XvqZjxTW3xvboSRt5Mh3").putExtra("Title", "Pixel Kitchen")
                .putExtra("Thumbnails", "").putExtra("VideoUrl", "UCM0XvqZjxTW3xvboSRt5Mh3");
        Activity detail = open(GetSubscriberDetailActivity.class, pick);
        // 1000 is the highest count accepted, at 10000 coins. 1001 and an eleven-digit number show
        // Invalid Number, and empty input prices at 0.
        assertEquals("10000 Coins", price(detail, "1000"));
        assertEquals("Invalid Number", price(detail, "1001"));
        assertEquals("Invalid Number", price(detail, "99999999999"));
        assertEquals("0 Coins", price(detail, ""));

        // 110 coins are wanted, the user has 100: nothing is posted.
        assertEquals("110 Coins", price(detail, "11"));
        // 11 × 10 = 110 is more than Ann's 100, so saving changes nothing: the balance stays "100"
        // and Bob sees no campaign.
        detail.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("100", prefs.getPreferences("UserCoin", ""));
        assertEquals(0, channelCampaignsSeenByBob().size());
    }
}
