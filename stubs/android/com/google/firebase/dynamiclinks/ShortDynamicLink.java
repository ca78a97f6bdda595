// Stand-in for Firebase Dynamic Links' ShortDynamicLink (not served here): the result of a short
// link request. No request succeeds here (the service is not reachable), so nothing implements it.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
