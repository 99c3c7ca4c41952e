package util;

/**
 * The prices the order wheel offers, by step index: steps of 10 up to 1000, of 50 up to 5000 and
 * of 100 above. For example, index 45 is 450, index 100 is 1000 and index 180 is 5000.
 */
public final class PriceSteps {
    private PriceSteps() {
    }

    /** The price of step index (negative indexes give 0). */
    public static int priceAt(int index) {
        if (index <= 0) {
            return 0;
        }
        if (index < 100) {
            return index * 10;
        }
        if (index < 180) {
            return 1000 + (index - 100) * 50;
        }
        return 5000 + (index - 180) * 100;
    }

    /**
     * The index of the highest step at or below price, so the step after it is the first price
     * above. For example, 455 gives 45 (450) and 1020 gives 100 (1000).
     */
    public static int indexOf(int price) {
        if (price <= 0) {
            return 0;
        }
        if (price < 1000) {
            return price / 10;
        }
        if (price < 5000) {
            return 100 + (price - 1000) / 50;
        }
        return 180 + (price - 5000) / 100;
    }

    /** The number of digits of a price as shown (at least 1). */
    public static int textLength(int price) {
        return String.valueOf(Math.abs(price)).length();
    }
}
