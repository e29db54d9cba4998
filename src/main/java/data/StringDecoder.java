package data;

/**
 * Stands where the other version decoded a hidden string (the address of MainActivity's request).
 * By the project's rule hidden strings are not decoded: decode returns its input untouched.
 */
public final class StringDecoder {
    public String decode(String text) {
        return text;
    }
}
