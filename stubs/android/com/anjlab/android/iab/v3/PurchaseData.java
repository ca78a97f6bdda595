// Stand-in for the anjlab in-app billing library (not served here): the fields of a purchase as the
// store reports them in its purchase data JSON.
package com.anjlab.android.iab.v3;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseData {

    public final String orderId;
    public final String productId;
    public final String purchaseToken;
    /** Milliseconds since the epoch. */
    public final long purchaseTime;

    public PurchaseData(String orderId, String productId, String purchaseToken, long purchaseTime) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }

    /** Parses the store's purchase JSON; productId and purchaseToken are required. */
    static PurchaseData fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new PurchaseData(object.optString("orderId", null), object.getString("productId"),
                object.getString("purchaseToken"), object.optLong("purchaseTime"));
    }
}
