package sub4sub.video.booster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.Arrays;

import sub4sub.video.booster.R;
import sub4sub.video.booster.WebClient;
import sub4sub.video.booster.helper.AppGlobal;
import sub4sub.video.booster.utils.Constants;
import sub4sub.video.booster.utils.SharedPreferencesApp;

/**
 * Sells coin packs through in-app billing; a completed purchase is credited by the backend.
 */
public class BuyCoinActivity extends BaseActivity {

    private static final String LICENSE_KEY = null;
    /**
     * The packs on sale: product id, coins and price of each, by index.
     */
    private static final String[] PACK_IDS = {"com.sub.coins1000", "com.sub.coins5000", "com.sub.coins10000"};
    private static final int[] PACK_COINS = {1000, 5000, 10000};
    private static final String[] PACK_PRICES = {"0.99", "3.99", "6.99"};

    private BillingProcessor bp;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_coin);
        mPref = new SharedPreferencesApp(this);
        initBackToolbar(R.string.buy_coin);
        showCoins();
        inappPurchase();
        LinearLayout packList = findViewById(R.id.pack_list);
        for (int i = 0; i < PACK_IDS.length; i++) {
            final String productId = PACK_IDS[i];
            Button button = new Button(this);
            button.setText(getString(R.string.coin_pack, PACK_COINS[i]) + " - $" + PACK_PRICES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bp.purchase(BuyCoinActivity.this, productId);
                }
            });
            packList.addView(button);
        }
    }

    private void inappPurchase() {
        bp = new BillingProcessor(this, LICENSE_KEY, WebClient.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                int pack = Arrays.asList(PACK_IDS).indexOf(productId);
                if (pack >= 0) {
                    loadBuyCoins(pack, details.purchaseInfo.purchaseData.orderId);
                }
                bp.consumePurchase(productId);
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                // Unpaid: nothing is credited.
            }

            @Override
            public void onBillingInitialized() {
            }
        });
    }

    private void loadBuyCoins(int pack, String txn_id) {
        AppGlobal.showProgressDialog(this);
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.KHARIDO_SIKKA)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences("UserAuth", ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences("UserId", ""))
                .addBodyParameter(Constants.Params.TXN_ID, txn_id)
                .addBodyParameter(Constants.Params.PURCHASE_TYPE, Constants.Params.COINS)
                .addBodyParameter(Constants.Params.COIN, String.valueOf(PACK_COINS[pack]))
                .addBodyParameter(Constants.Params.PRICE, PACK_PRICES[pack])
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(totalCoinListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bp != null)
            bp.release();
    }
}
