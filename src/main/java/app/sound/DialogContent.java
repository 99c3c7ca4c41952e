/*
 * Abstract holder of a dialog's icon, title and message, all final and set once by the
 * constructor.
 */
package app.sound;

import android.graphics.drawable.Drawable;

public abstract class DialogContent {
	public final String title;
	public final String message;
	public final Drawable icon;
	public DialogContent(Drawable icon, String title, String message) {
		super();
		this.icon = icon; this.title = title; this.message = message;
	}
}
