/*
 * Callback implementation declaring no members; it relies wholly on the interface.
 */
package app.ui4;

import callbacks.Callback;

public final class EmptyCallback implements Callback {
}
