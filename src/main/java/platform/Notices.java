package platform;

import app.model.ChatMessage;

/** Notices the app shows the driver itself (kept in DriverService.notices with the server's). */
public final class Notices {
    private Notices() {
    }

    /** A new notice with this text; its extras, button, type and icon are set by the caller. */
    public static ChatMessage create(String message) {
        ChatMessage notice = new ChatMessage();
        notice.message = message;
        return notice;
    }
}
