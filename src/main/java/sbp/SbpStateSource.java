package sbp;

/**
 * What the bank picker's composables are given to act on (the SBP view model, SbpViewModel). The
 * screens reach it only through this type; it declares no methods of its own.
 */
public interface SbpStateSource {
}
