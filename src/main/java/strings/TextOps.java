package strings;

import java.util.List;

import kotlin.text.StringsKt;

/** Text checks that the calculator screen calls, handed to Kotlin's own. */
public final class TextOps {
    private TextOps() {
    }

    public static boolean contains(CharSequence text, String part) {
        return StringsKt.contains(text, part, false);
    }

    /** Splits at each delimiter and keeps empty pieces, so "12." gives ["12", ""]. */
    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }
}
