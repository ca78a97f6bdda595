/*
 * A single Robolectric test that starts StandInServer and opens SplashMainActivity, then waits
 * until it is finishing. It opens whichever activity that screen started and prints the visible
 * texts and image descriptions of its view tree. The server is stopped in a finally block even
 * when a step fails.
 */
package sub4sub.video.booster;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sub4sub.video.booster.activity.SplashMainActivity;
import sub4sub.video.booster.stub.StandInServer;

/**
 * The start (README): with Robolectric as the host and the stand-in server up, launches the
 * launcher screen, lets its delay run out, opens the screen it asks for, and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StandInServer server = StandInServer.start();
        try {
            // The launcher waits two seconds on a thread of its own, then asks for the next screen.
            SplashMainActivity launcher = AppHost.open(SplashMainActivity.class, null);
            // await runs looper frames until isFinishing turns true, and fails after ten seconds
            // of wall time.
            AppHost.await(launcher::isFinishing);
            Activity screen = AppHost.openNext(launcher);
            // Lets the new screen lay out and run its posted work before its views are read.
            AppHost.settle();
            System.out.println("The app lands on " + screen.getClass().getSimpleName() + ", which shows:");
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is printed and not descended into, so empty TextViews and
        // ImageViews without a description print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        } else if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the order of the layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
