/*
 * Text watcher whose kind picks one of three behaviours. Kind 0 is built from an EditText and a
 * TextView. When the positive-number matcher finds nothing it strips leading zeros from the field,
 * and it shows or hides the TextView. Kind 1 and every other kind forward the text to an address
 * search on DesiredAddressActivity or EditOrderActivity. busy is shared by the branches: in kind 0
 * it gates the work, and elsewhere it records whether the last search was for empty text.
 */
package app.ui;

import activities.BaseActivity2;
import activities.DesiredAddressActivity;
import activities.EditOrderActivity;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui4.SimpleTextWatcher;

import java.util.regex.Matcher;

public final class InputWatcher2 extends SimpleTextWatcher {
	public boolean busy;
	public final Object target;
	public final KeyEvent.Callback view;
	public final int kind;

	public InputWatcher2(BaseActivity2 activity, Runnable runnable, int kind) {
		this.kind = kind;
		this.view = activity;
		this.target = runnable;
	}

	public InputWatcher2(EditText editText, TextView textView) {
		kind = 0;
		target = editText;
		view = textView;
		// Kind 0 only does work while busy is true, so it starts enabled.
		busy = true;
	}

	@Override
	public final void afterTextChanged(Editable textView) {
		KeyEvent.Callback callback = this.view;
		Object obj = this.target;
		switch (kind) {
			case 0: {
				if (busy && textView != null) {
					int intLength = textView.length();
					if (intLength > 0) {
						Matcher matcher = (Matcher) LazyPatterns.positiveNumberMatcher.getValue();
						matcher.reset(textView);
						if (!matcher.find()) {
							// busy is cleared while the field is rewritten, so a nested
							// afterTextChanged fired by setText on a watched field skips this
							// branch. It is restored afterwards.
							busy = false;
							StringBuilder scratchBuilder = ViewUtils.getScratchBuilder();
							scratchBuilder.setLength(0);
							// leading zeros are dropped
							boolean started = false;
							// Trace: with no match, 0070 gives 70, and the caret moves to the end.
							for (int i = 0; i < intLength; i++) {
								char ch = textView.charAt(i);
								if (started || ch != '0') {
									scratchBuilder.append(ch);
									started = true;
								}
							}
							if (scratchBuilder.length() > 0) {
								((EditText) obj).setText(scratchBuilder);
								((EditText) obj).setSelection(((EditText) obj).length());
								ViewUtils.setVisibilityIfChanged(View.VISIBLE, (View) callback);
							} else {
								((EditText) obj).setText("");
								// "000" clears the field and makes the view invisible.
								ViewUtils.setVisibilityIfChanged(View.INVISIBLE, (View) callback);
							}
							busy = true;
						} else {
							ViewUtils.setVisibilityIfChanged(View.VISIBLE, (View) callback);
						}
					} else {
						ViewUtils.setVisibilityIfChanged(View.INVISIBLE, (View) callback);
					}
				}
				break;
			}
			default: {
				if (textView != null && textView.length() != 0) {
					busy = false;
					((EditOrderActivity) callback).searchAddress(textView, (OrderSheetHolder) obj);
				} else {
					// An empty search runs only once. busy stays true until text is typed again,
					// so repeated empty edits do not run it again.
					if (!busy) {
						busy = true;
						((EditOrderActivity) callback).searchAddress("", (OrderSheetHolder) obj);
					}
				}
				break;
			}
			case 1: {
				if (textView != null) {
					DesiredAddressActivity activity = (DesiredAddressActivity) callback;
					if (textView.length() == 0) {
						if (!busy) {
							busy = true;
							activity.runSearch(textView, (SearchPanel) obj);
						}
					} else {
						busy = false;
						activity.runSearch(textView, (SearchPanel) obj);
					}
				}
				break;
			}
		}
	}
}
