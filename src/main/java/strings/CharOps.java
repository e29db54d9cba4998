package strings;

import kotlin.text.StringsKt;

/** Character checks that the calculator screen calls, handed to Kotlin's own. */
public final class CharOps {
    private CharOps() {
    }

    /** The last character; throws NoSuchElementException on empty text. */
    public static char last(CharSequence text) {
        return StringsKt.last(text);
    }
}
