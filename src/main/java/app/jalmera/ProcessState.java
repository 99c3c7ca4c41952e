package app.jalmera;

/**
 * The add rows are flagged only for NONE and for their own ADDING_* constant.
 */
public enum ProcessState {
    NONE,
    ADDING_PHONE,
    ADDING_CARD,
    DELETING,
    SELECTING_NONE,
    SELECTING_ITEM;

    ProcessState() {
    }
}
