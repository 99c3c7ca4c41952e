/*
 * Mutable record for one gallery entry, holding texts, an icon, a timestamp, offsets, an order
 * value, an AppInfo and a link. The first constructor sets every field as given. The second takes
 * its arguments in another order and resets selected ones by bitmask.
 */
package app.sound;

import android.graphics.drawable.BitmapDrawable;

public final class GalleryItem {
    /**
     * A single bitmap-less drawable shared by every user of the constant, so changing its bounds
     * or state changes it everywhere.
     */
    public static final BitmapDrawable EMPTY_ICON = new BitmapDrawable();
    public String title;
    public BitmapDrawable icon;
    public String subtitle;
    public long timestamp;
    public AppInfo info;
    public float offsetX;
    public float offsetY;
    public int order;
    public String link;

    public GalleryItem(float offsetX, float offsetY, int order, long timestamp, BitmapDrawable icon, AppInfo info, String title, String subtitle, String link) {
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.timestamp = timestamp;
        this.info = info;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.order = order;
        this.link = link;
    }

    // Bits of defaultsMask select which arguments fall back to their defaults
    public GalleryItem(String title, BitmapDrawable icon, String subtitle, long timestamp, AppInfo info, float offsetX, float offsetY, int order, int defaultsMask) {
        // Bits 8, 16, 32, 64 and 128 reset timestamp, info, offsetX, offsetY and order to 0 or
        // null. Title, icon and subtitle always pass through, and link is always null. Example:
        // mask 40 (8 + 32) zeroes timestamp and offsetX and keeps the rest.
        this((defaultsMask & 32) != 0 ? (float) 0 : offsetX, (defaultsMask & 64) != 0 ? (float) 0 : offsetY, (defaultsMask & 128) != 0 ? 0 : order, (defaultsMask & 8) != 0 ? (long) 0 : timestamp, icon, (defaultsMask & 16) != 0 ? (AppInfo) null : info, title, subtitle, (String) null);
    }
}
