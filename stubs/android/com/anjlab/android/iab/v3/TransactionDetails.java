// Stand-in for the anjlab in-app billing library (not served here): the details of a completed
// purchase given to IBillingHandler.onProductPurchased.
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
