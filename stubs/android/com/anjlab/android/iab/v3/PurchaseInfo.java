// Stand-in for the anjlab in-app billing library (not served here): a purchase as the store returned
// it (raw JSON and signature) with its parsed data.
package com.anjlab.android.iab.v3;

import org.json.JSONException;

public class PurchaseInfo {

    public final String responseData;
    public final String signature;
    public final PurchaseData purchaseData;

    /** Parses responseData, the store's purchase JSON; throws when it is not a valid purchase. */
    public PurchaseInfo(String responseData, String signature) throws JSONException {
        this.responseData = responseData;
        this.signature = signature;
        this.purchaseData = PurchaseData.fromJson(responseData);
    }
}
