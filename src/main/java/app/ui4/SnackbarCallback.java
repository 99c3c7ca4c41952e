/*
 * Interface with no methods; implementing it only marks a type.
 */
package app.ui4;

public interface SnackbarCallback {
}
