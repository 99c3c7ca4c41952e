package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A button on the rating screen (PriorityDetails priority_actions): its text, and either a
 * message to show or an action code to run (0 opens the document photos).
 */
public final class PriorityAction {
    @SerializedName("text")
    public String text;

    /** When set (even empty), the button only shows it and runs no action. */
    @SerializedName("message")
    public String message;

    @SerializedName("action")
    public int action;
}
