/*
 * Empty interface that declares no members for implementers to provide.
 */
package app.screens;

public interface ScreenState {
}
