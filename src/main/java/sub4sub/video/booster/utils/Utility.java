/*
 * Holds one static connectivity check through ConnectivityManager; it asks only whether the active
 * network is connected, not whether it reaches any server.
 */
package sub4sub.video.booster.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utility {

    /**
     * True when the device has a connected network. A null context (e.g. a detached fragment's
     * getActivity()) gives false.
     */
    public static boolean isConnectivityAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline.
        return info != null && info.isConnected();
    }

}
