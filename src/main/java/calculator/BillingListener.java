/*
 * Receives every outcome BillingHelper forwards: setup failure, product-lookup failure and
 * purchase updates. It only writes them to the debug log.
 */
package calculator;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator;

import java.util.List;

/** Calculator's billing listener: logs each billing outcome under the calculator's tag. */
public final class BillingListener implements PurchasesUpdatedListener {
    private final Calculator calculator;

    public BillingListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // The purchase list is null for setup and lookup failures; string concatenation prints it
        // as "null".
        Log.d(calculator.tag, "billing: " + result.getResponseCode() + " " + result.getDebugMessage()
                + ", purchases: " + purchases);
    }
}
