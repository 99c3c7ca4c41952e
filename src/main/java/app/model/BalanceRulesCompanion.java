/*
 * Companion class whose only constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BalanceRulesCompanion {
    public BalanceRulesCompanion(DefaultConstructorMarker marker) {
    }
}
