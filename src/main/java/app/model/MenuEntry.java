package app.model;

/**
 * An entry of the main menu: its icon for the light theme, the white icon for the dark theme, and
 * its title string.
 */
public final class MenuEntry {
    public final int iconRes;
    public final int whiteIconRes;
    public final int titleRes;

    public MenuEntry(int iconRes, int whiteIconRes, int titleRes) {
        this.iconRes = iconRes;
        this.whiteIconRes = whiteIconRes;
        this.titleRes = titleRes;
    }
}
