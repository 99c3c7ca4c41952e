package app.model;

/**
 * A row of the profile menu: title and icon resources, the App.lastErrorId bits that put an alert
 * mark on it, and whether the icon keeps its own colours instead of the theme's tint.
 */
public final class IconMenuEntry {
    public final int alertMask;
    public final int titleRes;
    public final int iconRes;
    public final boolean keepIconColors;

    public IconMenuEntry(int alertMask, int titleRes, int iconRes, boolean keepIconColors) {
        this.alertMask = alertMask;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.keepIconColors = keepIconColors;
    }
}
