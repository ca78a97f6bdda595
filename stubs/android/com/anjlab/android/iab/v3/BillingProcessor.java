// Stand-in for the anjlab in-app billing library (not served here): starts the store's purchase
// flow and reads its result. There is no store app here, so purchase reports billing unavailable;
// a purchase only completes when a result holding one reaches handleActivityResult. Handler calls
// are posted on the main thread.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Request code under which purchase starts the store's purchase Intent for result. */
    public static final int PURCHASE_FLOW_REQUEST_CODE = 4242;

    /** Action of the store's purchase Intent. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    /** Extra of the purchase Intent: the product id to buy. */
    public static final String EXTRA_PRODUCT_ID = "PRODUCT_ID";
    /** Extra of the purchase Intent: the merchant id the app was built with. */
    public static final String EXTRA_MERCHANT_ID = "MERCHANT_ID";

    /** Play Billing v3 result keys: the purchase JSON and its signature. */
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /** Play Billing v3 response codes given to onBillingError. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty and is filled only by handleActivityResult, so purchases made before this
     * instance was created are never known here.
     */
    private final Set<String> ownedProducts = new HashSet<>();
    private final String merchantId;
    private IBillingHandler handler;

    /**
     * licenseKey is ignored, and onBillingInitialized is posted straight away without binding to
     * any billing service. The anjlab library first binds to the store's billing service and uses
     * the key to check purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        this.merchantId = merchantId;
        this.handler = handler;
        post(new Call() {
            @Override
            public void to(IBillingHandler h) {
                h.onBillingInitialized();
            }
        });
    }

    /** Whether a store's billing service is installed (none is, here). */
    public static boolean isIabServiceAvailable(Context context) {
        Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    /**
     * Starts the store's purchase Intent for result under PURCHASE_FLOW_REQUEST_CODE and returns
     * true; when no activity resolves it, reports billing unavailable and returns false.
     */
    public boolean purchase(Activity activity, String productId) {
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MERCHANT_ID, merchantId);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            reportError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            return false;
        }
        activity.startActivityForResult(intent, PURCHASE_FLOW_REQUEST_CODE);
        return true;
    }

    /** Forgets an owned product; returns whether it was owned. */
    public boolean consumePurchase(String productId) {
        // Only the local set changes. The anjlab library instead asks the store's billing service
        // to consume the purchase.
        return ownedProducts.remove(productId);
    }

    /**
     * Returns false for other request codes. For PURCHASE_FLOW_REQUEST_CODE, a RESULT_OK result
     * holding a purchase makes its product owned and reports onProductPurchased; anything else
     * reports onBillingError (user cancelled). Returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE) {
            return false;
        }
        String purchaseJson = data == null ? null : data.getStringExtra(INAPP_PURCHASE_DATA);
        if (resultCode != Activity.RESULT_OK || purchaseJson == null) {
            reportError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return true;
        }
        final PurchaseInfo purchaseInfo;
        try {
            purchaseInfo = new PurchaseInfo(purchaseJson, data.getStringExtra(INAPP_DATA_SIGNATURE));
        } catch (JSONException e) {
            reportError(BILLING_RESPONSE_RESULT_USER_CANCELED, e);
            return true;
        }
        final String productId = purchaseInfo.purchaseData.productId;
        ownedProducts.add(productId);
        post(new Call() {
            @Override
            public void to(IBillingHandler h) {
                h.onProductPurchased(productId, new TransactionDetails(purchaseInfo));
            }
        });
        return true;
    }

    /** Drops the handler: nothing is reported after this, including calls already posted. */
    public void release() {
        handler = null;
    }

    private void reportError(final int errorCode, final Throwable error) {
        post(new Call() {
            @Override
            public void to(IBillingHandler h) {
                h.onBillingError(errorCode, error);
            }
        });
    }

    private interface Call {
        void to(IBillingHandler h);
    }

    private void post(final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IBillingHandler h = handler;
                if (h != null) {
                    call.to(h);
                }
            }
        });
    }
}
