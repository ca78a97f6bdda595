/*
 * Drives the app under Robolectric. open builds and fully sets up an activity, and openNext
 * follows the intent the last screen started. signIn opens SplashActivity, taps its sign-in image,
 * answers the account picker and waits for the next screen. Waiting is done by await, which
 * advances the paused main looper one frame at a time while StandInServer replies come in on other
 * threads. otherUserCampaign calls the backend directly as a second user, and tapRow sends a real
 * down and up pair through a list so RecyclerItemClickListener sees a tap.
 */
package sub4sub.video.booster;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import sub4sub.video.booster.activity.SplashActivity;
import sub4sub.video.booster.stub.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: runs the main looper until the app's replies from the stand-in server have
 * arrived, and signs a user in through the app's own sign-in screen.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds (replies come from other
     * threads). Frames run only then: a spinning progress dialog would otherwise run the clock on.
     */
    public static void await(BooleanSupplier done) {
        ShadowChoreographer.setPaused(true);
        // Ten seconds of wall time, measured with nanoTime because the looper's clock is simulated
        // and does not track real waiting.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Each round moves the simulated clock forward one frame delay and runs whatever
            // became due, including callbacks posted from the server's threads.
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.nanoTime() < end);
            try {
                // Sleeping gives other threads real time to deliver their replies before the next
                // check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs what the main thread has to do now, a few frames' worth. */
    public static void settle() {
        // Three frame delays of simulated time run posted work and layout passes without waiting
        // on any other thread.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay().multipliedBy(3));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Paused before setup, so the new activity's frames also run only when await or settle
        // moves the clock.
        ShadowChoreographer.setPaused(true);
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, opened as the system would. */
    public static Activity openNext(Activity from) {
        // getNextStartedActivity also takes the intent off the queue, so each call follows the
        // next one; with none started, next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // The class is loaded from the name in the intent's component, so only explicit
            // intents can be followed.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps sign-in and answers the account picker with this Google account; returns the sign-in
     * screen once the app has started the next screen.
     */
    public static SplashActivity signIn(StandInServer server, String googleId, String name) {
        SplashActivity splash = open(SplashActivity.class, null);
        // The email is built from the name, the id token is the Google id prefixed with id-, and
        // the server auth code is whatever server.grantCode returns for that id.
        pickAccount(splash, new GoogleSignInAccount(googleId, name, name + "@mail.test", null,
                server.grantCode(googleId), "id-" + googleId));
        // peek leaves the started intent queued, so a following openNext can still take it.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    public static void pickAccount(SplashActivity splash, GoogleSignInAccount account) {
        splash.findViewById(R.id.image_Splash_SignIn).performClick();
        // The picker intent started by the click is taken here so that a result can be delivered
        // for it.
        Intent picker = shadowOf(splash).getNextStartedActivity();
        Intent result = new Intent();
        if (account != null) {
            result.putExtra(GoogleSignIn.EXTRA_ACCOUNT, account);
        }
        // A null account gives RESULT_CANCELED with no account extra, as a user backing out of the
        // picker would.
        shadowOf(splash).receiveResult(picker, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
    }

    /** Another user's device: signs up through the backend and runs a campaign of the given type. */
    public static JsonObject otherUserCampaign(StandInServer server, String socialId, String type, String url, int count) {
        // Signing up returns the user_auth token inside ResultData, and the campaign call passes
        // it as its auth.
        String auth = server.call("api/social_login", null, "social_id", socialId, "user_name", socialId)
                .getAsJsonObject("ResultData").get("user_auth").getAsString();
        // The price is ten per unit of count, so a count of 5 sends campaign_price 50; the image
        // is left empty.
        return server.call("api/create_campaign", auth, "campaign_title", "Campaign of " + socialId,
                "campaign_url", url, "campaign_image", "", "campaign_price", String.valueOf(count * 10),
                "campaign_count", String.valueOf(count), "campaign_type", type);
    }

    /** Taps the row at that adapter position, as a finger would. */
    public static void tapRow(RecyclerView list, int position) {
        // Waits until adapter updates are applied and the row is laid out, since
        // findViewByPosition returns null for a row that is not on screen.
        await(() -> !list.hasPendingAdapterUpdates() && list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's centre in the list's coordinates: a row with left 0 and width 1080 gives x
        // 540.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up is stamped 50 ms later, short of the
        // long-press timeout, so the detector reads a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A finger's next tap comes later than a double tap would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
    }
}
