/*
 * Three constants, NONE, LOADING and LOADED, declared in that order.
 */
package app.screens;

public enum LoadState {
   NONE,
   LOADING,
   LOADED;
}
