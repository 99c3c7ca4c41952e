/*
 * Four list modes; each row receives mode == NONE as a flag.
 */
package app.screens;

public enum SelectionMode {
   NONE,
   ADDING,
   DELETING,
   SELECTING;
}
