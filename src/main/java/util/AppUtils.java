package util;

import android.app.Activity;

import com.telrovo.hp.anohideappsano.R;

import kotlin.jvm.internal.Intrinsics;

/** Checks that the screens call, handed to Kotlin's own, and the theme set-up. */
public final class AppUtils {
    /** Attributes of the resizable views: which side sets the square's size. */
    public static final int[] resizableViewAttrs = R.styleable.ResizableView;

    private AppUtils() {
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void applyTheme(Activity activity) {
        ActivitySetup.apply(activity);
    }
}
