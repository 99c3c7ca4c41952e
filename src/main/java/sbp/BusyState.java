/*
 * Names the long action in progress: none, deleting, or saving.
 */
package sbp;

public enum BusyState {
   NONE,
   DELETING,
   SAVE
}
