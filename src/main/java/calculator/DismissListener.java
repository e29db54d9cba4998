package calculator;

import android.content.DialogInterface;
import android.util.Log;

import com.telrovo.hp.anohideappsano.screens.calculatorScreen.Calculator;

/** Runs when the calculator's PIN warning is dismissed: the calculator is now in use. */
public final class DismissListener implements DialogInterface.OnDismissListener {
    private final Calculator calculator;

    public DismissListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d(calculator.tag, "PIN saved, warning dismissed");
    }
}
