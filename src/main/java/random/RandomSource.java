package random;

import java.util.Random;

/** The app's one shared source of random numbers. */
public final class RandomSource {
    public static final Random shared = new Random();

    private RandomSource() {
    }
}
