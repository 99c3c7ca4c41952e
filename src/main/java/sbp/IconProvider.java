package sbp;

import android.graphics.drawable.Drawable;

import app.model.Addon;

/**
 * Loads the icon of a bank row; called off the main thread by the row's effect.
 */
public interface IconProvider {
    Drawable loadIcon(Addon bank);
}
