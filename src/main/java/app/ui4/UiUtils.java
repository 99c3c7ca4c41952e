package app.ui4;

import android.widget.Button;

/**
 * Resets a keypad button before its label changes (InputHelper).
 */
public abstract class UiUtils {
	/** Drops a button's pressed state before it gets another label, so no stale press shows. */
	public static void resetButton(Button button) {
		button.setPressed(false);
		button.jumpDrawablesToCurrentState();
	}
}
