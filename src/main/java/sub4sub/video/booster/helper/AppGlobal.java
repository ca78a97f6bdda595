/*
 * Keeps one static progress dialog and a weak reference to the activity it was shown over.
 * showProgressDialog skips contexts that are not activities or are finishing or destroyed. It does
 * nothing if the same activity already has the dialog showing; otherwise it dismisses any earlier
 * dialog and shows a new non-cancelable one. hideProgressDialog clears both fields before
 * dismissing, so the next show starts fresh whichever context is passed.
 */
package sub4sub.video.booster.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Shows one blocking "Please wait..." progress dialog at a time over an activity.
 */
public class AppGlobal {

    private static ProgressDialog sProgressDialog;
    /**
     * Weak, so a remembered activity can still be garbage-collected once destroyed; it is compared
     * by identity with the context passed to showProgressDialog.
     */
    private static WeakReference<Context> sOwner;

    /**
     * Shows the dialog over the given activity. A null context (a detached fragment's
     * getActivity()) or a finishing activity shows nothing.
     */
    public static void showProgressDialog(Context context) {
        if (!(context instanceof Activity) || isGone((Activity) context)) {
            return;
        }
        // The same activity still showing its dialog returns here, since going on would replace a
        // visible dialog with an identical one.
        if (sProgressDialog != null && sProgressDialog.isShowing()
                && sOwner != null && sOwner.get() == context) {
            return;
        }
        // A dialog left over another activity is replaced.
        hideProgressDialog(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // the activity's window is already gone
            return;
        }
        // Stored only after show succeeded, so a failed show leaves both fields null, as the
        // earlier hideProgressDialog call set them.
        sProgressDialog = dialog;
        sOwner = new WeakReference<>(context);
    }

    /**
     * Dismisses the dialog if it is showing and forgets it.
     */
    public static void hideProgressDialog(Context context) {
        ProgressDialog dialog = sProgressDialog;
        // The fields are cleared before dismissing, so a dismiss that throws still leaves no
        // dialog remembered.
        sProgressDialog = null;
        sOwner = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // its activity's window was already removed
            }
        }
    }

    private static boolean isGone(Activity activity) {
        if (activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices are checked with
        // isFinishing alone.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

}
