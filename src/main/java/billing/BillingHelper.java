/*
 * Connects to Play Billing as soon as it is constructed and, once setup succeeds, queries the
 * in-app purchases already owned. That query and the purchase-update listener both feed update(),
 * the only place isPremium changes; update() also acknowledges purchases. purchase() looks up the
 * premium product's details and launches Play's flow, whose result arrives later through the same
 * update listener. Failed setup and an empty product lookup are reported to the BillingListener
 * with a null purchase list. The client and the flag are shared by callbacks that run whenever
 * Play answers.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

import calculator.BillingListener;

/**
 * The premium purchase over Google Play Billing. isPremium is true only while Play reports a
 * purchased "premium" product; where Play is absent the connection fails and it stays false.
 */
public final class BillingHelper {
    /**
     * The single product id, both requested by purchase() and matched in update().
     */
    public static final String PRODUCT_ID = "premium";

    /**
     * Starts false and is only ever set to true, by update(); nothing here resets it, so a refund
     * seen later does not clear it.
     */
    public boolean isPremium;
    private final BillingListener listener;
    private final BillingClient client;

    public BillingHelper(Activity activity, BillingListener listener) {
        this.listener = listener;
        client = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener((result, purchases) -> {
                    // Only an OK result changes the premium state. Every result is still
                    // forwarded, so cancellations and errors reach the listener with whatever list
                    // Play gave.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) update(purchases);
                    listener.onPurchasesUpdated(result, purchases);
                })
                .enablePendingPurchases()
                .build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup skips the owned-purchase query, so isPremium keeps its false
                // start.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onPurchasesUpdated(result, null);
                    return;
                }
                // The query's result code is not checked. update() alone filters the list and
                // returns on null.
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP).build(),
                        (queryResult, purchases) -> update(purchases));
            }

            // A disconnect is ignored, and the connection is not started again here.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Starts Play's purchase flow for the premium product; the outcome reaches the listener. */
    public void purchase(Activity activity) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build();
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build(), (result, details) -> {
            // No details means the product is unknown to Play or the lookup failed. The lookup's
            // result goes to the listener and no flow starts.
            if (details.isEmpty()) {
                listener.onPurchasesUpdated(result, null);
                return;
            }
            BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details.get(0)).build();
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(params)).build());
        });
    }

    // A purchase counts once Play reports it purchased; Play refunds one that is not acknowledged.
    private void update(List<Purchase> purchases) {
        if (purchases == null) return;
        for (Purchase purchase : purchases) {
            // Pending purchases and purchases of other products are skipped. One owned premium
            // purchase is enough to set the flag.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getProducts().contains(PRODUCT_ID)) {
                isPremium = true;
                // Only unacknowledged purchases are sent, and the reply is ignored. A failed
                // acknowledgement is sent again only when a later update still sees it
                // unacknowledged.
                if (!purchase.isAcknowledged()) {
                    client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
                }
            }
        }
    }
}
