package app.ui;

import kotlin.Lazy;

import kotlin.LazyKt;

/**
 * Holds two regular expressions, each created lazily from its ResourceTable variant: the "; secure"
 * cookie attribute (a Pattern) and a digit string without a leading zero (a Matcher).
 */
public abstract class LazyPatterns {
    public static final Lazy secureCookieAttribute = LazyKt.lazy(ResourceTable.variant3);
    public static final Lazy positiveNumberMatcher = LazyKt.lazy(ResourceTable.variant2);

    public LazyPatterns() {
    }

}
