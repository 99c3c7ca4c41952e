package app.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Stateless; AppConfig creates one instance in its static initializer.
 */
public final class AppConfigCompanion {
    public AppConfigCompanion(DefaultConstructorMarker marker) {
    }
}
