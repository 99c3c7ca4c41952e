package app.model;

import device.SyntheticArg;

/**
 * Stateless; FileInfo creates one instance in its static initializer.
 */
public final class FileInfoCompanion {
    public FileInfoCompanion(SyntheticArg marker) {
    }
}
