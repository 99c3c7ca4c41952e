/*
 * Empty holder class whose only constructor ignores its marker argument.
 */
package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChatMessageCompanion {
	public ChatMessageCompanion(DefaultConstructorMarker ignored) {}
}
