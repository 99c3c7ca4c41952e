package app.model;

import device.SyntheticArg;

/**
 * Stateless; BalanceRules creates one instance in its static initializer.
 */
public final class BalanceRulesCompanion {
    public BalanceRulesCompanion(SyntheticArg marker) {
    }
}
