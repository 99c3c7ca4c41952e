/*
 * Adapts a two-argument Kotlin function into a Comparator: compare passes both objects to the
 * function and turns its returned Number into the int result.
 */
package compose.android;

import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class FunctionComparator implements Comparator {
    public final Function2 compareFn;

    public FunctionComparator(Function2 compareFn) {
        this.compareFn = compareFn;
    }

    @Override
    public int compare(Object a, Object b) {
        // Touches the delegate's static state before comparing.
        int[] unused = AndroidComposeViewAccessibilityDelegateCompat.W0;
        // A result that isn't a Number fails the cast.
        return ((Number) compareFn.invoke(a, b)).intValue();
    }
}
