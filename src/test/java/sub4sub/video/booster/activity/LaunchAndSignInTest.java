/*
 * Covers app start and Google sign-in against a fresh StandInServer per test. The launcher picks
 * the sign-in screen or the main screen depending on a stored session. A successful sign-in stores
 * the session and preferences, while failed ones store nothing. The main screen wires three tabs
 * and two menu screens. AppHost.signIn is the precondition for the later steps, and prefs reads
 * the application-wide preferences, so it sees what any activity wrote.
 */
package sub4sub.video.booster.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sub4sub.video.booster.MainNewActivity;
import sub4sub.video.booster.R;
import sub4sub.video.booster.fragment.ChannelListFragment;
import sub4sub.video.booster.fragment.CoinFragment;
import sub4sub.video.booster.fragment.ViewFragment;
import sub4sub.video.booster.helper.CustomViewPager;
import sub4sub.video.booster.stub.StandInServer;
import sub4sub.video.booster.utils.SessionManager;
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
import static sub4sub.video.booster.AppHost.pickAccount;
import static sub4sub.video.booster.AppHost.signIn;

/**
 * The launcher, Google sign-in to the backend, and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndSignInTest {

    private StandInServer server;
    private SharedPreferencesApp prefs;

    @Before
    public void setUp() {
        server = StandInServer.start();
        // Bound to the application rather than an activity, so it can be read before any screen
        // exists.
        prefs = new SharedPreferencesApp(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the launcher and waits for it to finish itself. It returns the Intent the launcher
     * started, so callers can check which screen it chose.
     */
    private Intent launch() {
        SplashMainActivity launcher = open(SplashMainActivity.class, null);
        // The launcher waits two seconds on a thread of its own.
        await(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void launchWithoutSessionOpensSignInAndWithSessionTheMainScreen() {
        // With no session stored yet, the launcher routes to SplashActivity.
        assertEquals(SplashActivity.class.getName(), launch().getComponent().getClassName());

        signIn(server, "g-ann", "Ann");
        // A stored Language preference is applied to the app's configuration at launch, which the
        // "fr" locale check confirms.
        prefs.setPreferences("Language", "fr");
        assertEquals(MainNewActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void signInStoresTheSessionAndOpensTheMainScreen() {
        // signIn returns the SplashActivity it used; that activity's next started activity is the
        // main screen.
        SplashActivity splash = signIn(server, "g-ann", "Ann");

        Activity main = openNext(splash);
        assertTrue(main instanceof MainNewActivity);
        assertTrue(new SessionManager(splash).isLoggedIn());
        assertEquals("Ann", new SessionManager(splash).getUserInfo().getUserName());
        // A new user starts with 100 coins, RemoveAd "0", non-empty auth and refresh tokens, and
        // language "en". The main screen's coin label shows the same 100.
        assertEquals("100", prefs.getPreferences("UserCoin", ""));
        assertEquals("0", prefs.getPreferences("RemoveAd", ""));
        assertFalse(prefs.getPreferences("UserAuth", "").isEmpty());
        assertFalse(prefs.getPreferences("UserRefreshToken", "").isEmpty());
        assertEquals("en", prefs.getPreferences("Language", ""));
        assertEquals("100", ((TextView) main.findViewById(R.id.tv_total_coin)).getText().toString());
    }

    @Test
    public void failedSignInsStoreNothing() {
        SplashActivity splash = open(SplashActivity.class, null);
        // Picking no account (null) starts nothing. settle lets any pending work run before the
        // check.
        pickAccount(splash, null);
        settle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A code Google never issued is refused by the token exchange, which shows its message.
        pickAccount(splash, new com.google.android.gms.auth.api.signin.GoogleSignInAccount(
                "g-bob", "Bob", "bob@mail.test", null, "not-a-code", null));
        // Only the appearance of a toast is awaited; its text comes from the token exchange and is
        // not compared.
        await(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // An account the backend can't register (no id) gets the backend's message.
        pickAccount(splash, new com.google.android.gms.auth.api.signin.GoogleSignInAccount(
                null, "Bob", "bob@mail.test", null, server.grantCode("g-bob"), null));
        // The backend refuses a missing id with the message "social_id is required", which the app
        // shows as is.
        await(() -> "social_id is required".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After both failures there is no login and UserAuth is still empty, so neither failure
        // left a partial session behind.
        assertFalse(new SessionManager(splash).isLoggedIn());
        assertEquals("", prefs.getPreferences("UserAuth", ""));
    }

    @Test
    public void mainScreenHoldsTheThreeTabsAndOpensTheOtherScreens() {
        Activity main = openNext(signIn(server, "g-ann", "Ann"));
        CustomViewPager pager = main.findViewById(R.id.viewPager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        // The pager's pages come in the order ViewFragment, ChannelListFragment, CoinFragment.
        assertTrue(tabs.getItem(0) instanceof ViewFragment);
        assertTrue(tabs.getItem(1) instanceof ChannelListFragment);
        assertTrue(tabs.getItem(2) instanceof CoinFragment);

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_coin);
        // Selecting the coin item in the bottom navigation moves the pager to page 2.
        assertEquals(2, pager.getCurrentItem());

        shadowOf(main).clickMenuItem(R.id.action_get_subscriber);
        // getNextStartedActivity removes each intent it returns, so the second check sees only the
        // leaderboard's intent.
        assertEquals(GetSubscriberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_leaderboard);
        assertEquals(LeaderBoardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
