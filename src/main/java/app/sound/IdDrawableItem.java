/*
 * DialogContent entry that also carries an integer id and shows its title when converted to text.
 */
package app.sound;

import android.graphics.drawable.Drawable;

public final class IdDrawableItem extends DialogContent {
    /**
     * Shared zero-length array, usable as an empty result without allocating a new one.
     */
    public static final IdDrawableItem[] EMPTY_ARRAY = new IdDrawableItem[0];
    public final int id;

    public IdDrawableItem(int id, Drawable icon, String title, String subtitle) {
        super(icon, title, subtitle);
        this.id = id;
    }

    @Override
    public final String toString() {
        return this.title;
    }
}
