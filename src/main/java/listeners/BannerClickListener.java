package listeners;

import android.app.Activity;
import android.view.View;

import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator;

/** The premium banner's purchase button: starts the purchase through the calculator's billing helper. */
public final class BannerClickListener implements View.OnClickListener {
    private final Activity activity;

    /** which: the caller's button number; every button starts the same purchase. */
    public BannerClickListener(Activity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Calculator.holder.getBillingHelper().purchase(activity);
    }
}
