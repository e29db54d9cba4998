/*
 * A recursive-descent parser. sum() handles + and -, product() handles * and /, and factor()
 * handles signs, parentheses and numbers. Each level returns a lambda tree that is evaluated
 * later, not a value. All levels share the cursor pos, so one instance parses its text once.
 * parse() requires the whole text to be consumed.
 */
package expression;

/**
 * Reads a calculator display such as "2+3*(4-1.5)": + - * / with the usual precedence, parentheses,
 * decimals and a leading sign (a result such as "-3" may be extended). Any other text throws
 * IllegalArgumentException (NumberFormatException for a number such as ".").
 */
public final class ExpressionParser {
    /** A parsed expression. */
    public interface Expression {
        double evaluate();
    }

    private final String text;
    private int pos;

    public ExpressionParser(String text) {
        this.text = text;
    }

    public Expression parse() {
        Expression expression = sum();
        // Trailing text is an error. For example, "2)" stops after "2" and throws at position 1;
        // "2 + 3" throws at the space, since spaces are not skipped.
        if (pos < text.length()) {
            throw new IllegalArgumentException("Unexpected '" + text.charAt(pos) + "' at " + pos + " in " + text);
        }
        return expression;
    }

    private Expression sum() {
        Expression left = product();
        while (true) {
            // l is copied each pass so the lambda captures the tree built so far. This makes the
            // operators left-associative: "8-2-1" becomes (8-2)-1 = 5.
            Expression l = left;
            if (eat('+')) {
                Expression r = product();
                left = () -> l.evaluate() + r.evaluate();
            } else if (eat('-')) {
                Expression r = product();
                left = () -> l.evaluate() - r.evaluate();
            } else {
                return left;
            }
        }
    }

    private Expression product() {
        Expression left = factor();
        while (true) {
            Expression l = left;
            if (eat('*')) {
                Expression r = factor();
                left = () -> l.evaluate() * r.evaluate();
            } else if (eat('/')) {
                Expression r = factor();
                // Division uses double arithmetic, so dividing by zero yields Infinity or NaN
                // instead of throwing.
                left = () -> l.evaluate() / r.evaluate();
            } else {
                return left;
            }
        }
    }

    private Expression factor() {
        // The sign recurses into factor, so "--2" is 2 and the sign binds tighter than *: "-2*3"
        // is (-2)*3.
        if (eat('-')) {
            Expression f = factor();
            return () -> -f.evaluate();
        }
        if (eat('(')) {
            Expression inner = sum();
            if (!eat(')')) {
                throw new IllegalArgumentException("Missing ')' at " + pos + " in " + text);
            }
            return inner;
        }
        int start = pos;
        // Any run of digits and dots is taken, so "1.2.3" reaches parseDouble, which throws
        // NumberFormatException. "05" parses as 5.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        // Empty text lands here at once: "" throws "Number expected at 0".
        if (start == pos) {
            throw new IllegalArgumentException("Number expected at " + pos + " in " + text);
        }
        double value = Double.parseDouble(text.substring(start, pos));
        return () -> value;
    }

    private boolean eat(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }
}
