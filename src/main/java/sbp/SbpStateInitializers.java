package sbp;

import com.google.common.collect.ImmutableList;

import kotlin.jvm.functions.Function0;

/**
 * The starting values of the parts of the SBP screen's state (SbpViewModel's lazies): empty phone,
 * bank and image lists, the phones step and nothing busy, as on a fresh start.
 */
public final class SbpStateInitializers {
    public static final Function0 PHONES = () -> ImmutableList.of();
    public static final Function0 BANKS = () -> ImmutableList.of();
    public static final Function0 IMAGES = () -> ImmutableList.of();
    public static final Function0 CONTENT = () -> SbpStep.PHONES;
    public static final Function0 BUSY = () -> BusyState.NONE;

    private SbpStateInitializers() {
    }
}
