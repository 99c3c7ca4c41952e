package sbp;

/**
 * The step the SBP screen shows: the driver's phone list, then the bank list for the chosen phone.
 * SbpScreenContent switches on the ordinal, so the order matters.
 */
public enum SbpStep {
    PHONES,
    BANKS
}
