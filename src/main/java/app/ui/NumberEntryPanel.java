/*
 * Binds and drives the views of a two-page number entry panel. The constructor pulls every view
 * from KeypadViews into final fields and fails at once on the first unbound one. showPage switches
 * between the input page and the second page, which shows a progress view, a list or a grid.
 * findActiveTab and updateControls both read each tab's String tag as that tab's entered value.
 * They use it to pick the tab needing input, and to choose the comment note, the next and done
 * buttons, and the scroll indicator. run reselects the current tab, so the panel can be posted as
 * a Runnable.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.XTabLayout;

import app.resources.StringIds;
import app.search.PlateKind;
import app.search.PlateKindList;
import app.ui4.IndicatorGridView;
import util.XListView;
import util.XScrollView;
import util.XSpinner;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/*
 * Holds the views of the number entry panel and updates their visibility
 * according to the selected tab.
 */
public final class NumberEntryPanel implements Runnable {
	public final ViewGroup container1;
	public final XScrollView scroll;
	public final XSpinner type;
	public final XTabLayout tabs;
	public final View shadow;
	public final EditText numberText, number;
	public final Button save;
	public final ViewGroup keyboard, letters, backspaceContainer;
	public final Button[] keys;
	public final Button[] keysGone;
	public final Button[] keysLand;
	public final ViewGroup[] keyboardLines;
	public final ViewGroup typeContainer, numberContainer0, numberContainer, doneContainer0, doneContainer, doneContainerHorizontal;
	public final View backspaceSpacePort, backspacePort;
	public final Button ok;
	public final ViewGroup container2;
	public final View progress;
	public final XListView list;
	public final IndicatorGridView grid;
	public final View shadow2;
	public final LinearLayout commentContainer0, commentContainer;
	public final TextView commentNote;
	public final ViewGroup setComment;
	public final Button next, done;
	public final Button nextHorizontal, doneHorizontal;
	public final View[] commentAndDoneViews;

	/**
	 * Binds all views through KeypadViews, passing the weight on, then copies each into a field;
	 * notNull throws for the first missing view, naming it, so no panel is left half bound. The
	 * content view is checked but not kept.
	 */
	public NumberEntryPanel(ViewGroup container, float COMMENT_KB_BUTTON_WEIGHT) {
		KeypadViews views = new KeypadViews();
		views.bindViews(COMMENT_KB_BUTTON_WEIGHT, container);
		scroll = notNull(views.scroll, "scroll");
		tabs = notNull(views.tabs, "tabs");
		shadow = notNull(views.bottomShadow, "shadow");
		container1 = notNull(views.container1, "container1");
		notNull(views.content, "content");
		typeContainer = notNull(views.typeContainer, "typeContainer");
		type = notNull(views.typeSpinner, "type");

		numberContainer0 = notNull(views.numberContainer0, "numberContainer0");
		numberContainer = notNull(views.numberContainer, "numberContainer");
		numberText = notNull(views.numberText, "numberText");
		number = notNull(views.numberEdit, "number");
		save = notNull(views.saveButton, "save");
		keyboard = notNull(views.keyboard, "keyboard");
		letters = notNull(views.letters, "letters");
		keys = notNull(views.allLetterButtons, "keys");
		keysGone = notNull(views.rowEndButtons, "keysGone");
		keysLand = notNull(views.letterButtons, "keysLand");
		keyboardLines = notNull(views.letterRows, "keyboardLines");
		backspaceContainer = notNull(views.backspaceContainer, "backspaceContainer");
		backspaceSpacePort = notNull(views.backspaceRight, "backspaceSpace");
		backspacePort = notNull(views.backspaceLeft, "backspace");
		ok = notNull(views.okButton, "ok");

		container2 = notNull(views.container2, "container2");
		progress = notNull(views.progress, "progress");
		list = notNull(views.list, "list");
		grid = notNull(views.grid, "grid");
		shadow2 = notNull(views.bottomShadow2, "shadow2");
		commentContainer0 = notNull(views.commentContainer0, "commentContainer0");
		commentContainer = notNull(views.commentContainer, "commentContainer");
		commentNote = notNull(views.commentNote, "commentNote");
		setComment = notNull(views.setComment, "setComment");
		doneContainer0 = notNull(views.doneContainer0, "doneContainer0");
		doneContainer = notNull(views.doneContainer, "doneContainer");
		next = notNull(views.nextButton, "next");
		done = notNull(views.doneButton, "done");
		doneContainerHorizontal = notNull(views.doneContainerHorizontal, "doneContainerHorizontal");
		nextHorizontal = notNull(views.nextButtonHorizontal, "nextHorizontal");
		doneHorizontal = notNull(views.doneButtonHorizontal, "doneHorizontal");
		// Built last, after the three fields it lists have been assigned; it holds the views shown
		// or hidden together for the comment and done area.
		commentAndDoneViews = new View[] { commentContainer, doneContainerHorizontal, doneContainer };
	}

	/** Throws if a view was not bound. */
	private static <T> T notNull(T value, String name) {
		if (value == null) {
			// Intrinsics throws here; the extra throw only tells the compiler this branch ends.
			Intrinsics.throwUninitializedPropertyAccessException(name);
			throw null;
		}
		return value;
	}

	/**
	 * Shows {@link #doneContainerHorizontal} and aligns the content of
	 * {@link #commentContainer} to the left, indented like
	 * {@link #numberContainer0}.
	 */
	public void alignCommentLeft() {
		ViewUtils.setVisibilityIfChanged(View.VISIBLE, doneContainerHorizontal);
		commentContainer.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The indent is copied only while the left padding is still zero, and the right padding is
		// forced to zero; the centring branch of updateControls resets it.
		if (commentContainer.getPaddingLeft() == 0) {
			commentContainer.setPadding(numberContainer0.getPaddingLeft(), commentContainer.getPaddingTop(), 0, commentContainer.getPaddingBottom());
		}
	}

	/** Returns the first tab whose value is missing or too short, else the selected tab. */
	public int findActiveTab() {
		// Each tab's tag holds its entered value; a tag that is not a String counts as missing,
		// just like an empty one.
		XTabLayout tabLayout = this.tabs;
		for (int i = 0, n = tabLayout.getTabCount(); i < n; i++) {
			XTabLayout.Tab tab0 = tabLayout.getTabAt(i);
			Object tag0 = tab0 != null ? tab0.getTag() : null;
			String sel = tag0 instanceof String ? (String)tag0 : null;
			if (sel == null || sel.length() == 0) return i;
			int length = sel.length();
			// On tab 0, a value starting with the check mark and longer than one char bumps i, so
			// tab 1 is never checked. Tab 4 holds a plate value. With '_' at index 2, the first
			// three chars are taken as prefix and separator. Without it, the whole length must
			// reach the first kind's minLength. A value of two chars or fewer always takes that
			// second path.
			switch (i) {
				// a checked first tab also covers the second one
				case 0: if (sel.charAt(0) == '\u2714' && length > 1) i++; break;
				case 4:
					if (length > 2 && sel.charAt(2) == '_') {
						// Nothing follows the separator yet, so tab 4 still needs input.
						if (length == 3) return 4;
						PlateKind[] brands = PlateKindList.all();
						search:
						for (int j = 0; j < brands.length; j++) {
							PlateKind brand = brands[j];
							if (brand.codes != null) for (String prefix : brand.codes) {
								if (!StringsKt.startsWith(sel, prefix, false)) continue;
								// Three chars are dropped whatever the matched code's length, so a
								// 9-char value leaves 6 to compare with minLength.
								length -= 3;
								if (length < brand.minLength) return 4;
								// Only the first kind with a matching code is checked; a value
								// matching no kind passes.
								break search;
							}
						}
					} else if (length < PlateKindList.all()[0].minLength) return 4;
			}
		}
		// Every tab has an acceptable value, so the user's own selection wins.
		return tabLayout.getSelectedTabPosition();
	}

	/** 0 shows the input page; 1 the progress, 2 the list, 3 the grid of the second page. */
	public void showPage(int i) {
		int h;
		if (i == 0) {
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, container1);
			ViewUtils.setVisibilityIfChanged(View.GONE, container2);
			h = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			ViewUtils.setVisibilityIfChanged(View.GONE, container1);
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, container2);
			if (i == 1) {
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, progress);
				ViewUtils.setVisibilityIfChanged(View.GONE, list);
				ViewUtils.setVisibilityIfChanged(View.GONE, grid);
			}
			else {
				ViewUtils.setVisibilityIfChanged(View.GONE, progress);
				if (i == 2) {
					ViewUtils.setVisibilityIfChanged(View.VISIBLE, list);
					ViewUtils.setVisibilityIfChanged(View.GONE, grid);
				}
				else {
					ViewUtils.setVisibilityIfChanged(View.GONE, list);
					// Values other than 0 to 3 keep the second page shown but hide all three of
					// its children.
					ViewUtils.setVisibilityIfChanged(i == 3 ? View.VISIBLE : View.GONE, grid);
				}
			}
			h = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// The scroll fills its parent on the input page and wraps its content otherwise. The
		// params are reassigned only when the height changes, and skipped if the view has none
		// yet.
		XScrollView x = this.scroll;
		ViewGroup.LayoutParams p = x.getLayoutParams();
		if (p != null && p.height != h) {
			p.height = h;
			x.setLayoutParams(p);
		}
	}

	/**
	 * Recomputes the bottom controls from the selected tab and the tab tags: the comment note,
	 * next or done, and which view the list and grid use as their indicator.
	 */
	public void updateControls() {
		boolean showNext = false, showDone = false;
		XTabLayout tabLayout = this.tabs;
		int selId = tabLayout.getSelectedTabPosition();
		boolean phrases = selId == 0;
		int noteId;
		float comWeightSum;
		// Tabs 0 and 1 show a note asking for a custom brand or model, with weight sum 0 so the
		// layout sums its children's weights; other tabs hide the note and use 0.6.
		if (!phrases && selId != 1) {
			comWeightSum = 0.6f;
			noteId = 0;
		} else {
			noteId = phrases ? StringIds.CustomCarBrandNoteQst : StringIds.CustomCarModelNoteQst;
			comWeightSum = 0;
		}
		LinearLayout container = this.commentContainer;
		if (noteId == 0) ViewUtils.setVisibilityIfChanged(View.GONE, container);
		else {
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, container);
			TextView commentNote = this.commentNote;
			Object tag = commentNote.getTag();
			// The tag caches the shown string id, so the text is set again only when the note
			// changes.
			if (!(tag instanceof Integer) || ((Integer)tag).intValue() != noteId) {
				commentNote.setText(noteId);
				commentNote.setTag(Integer.valueOf(noteId));
			}
		}
		LinearLayout x = this.commentContainer0;
		if (x.getWeightSum() != comWeightSum) x.setWeightSum(comWeightSum);
		// Done never shows on tab 4. Elsewhere it shows only if no checked tab is empty and tab
		// 4's plate value, when checked, is long enough.
		if (selId == 4) showDone = false;
		else {
			showDone = true;
			for (int i = 0; i < tabLayout.getTabCount(); i++) {
				XTabLayout.Tab tab0 = tabLayout.getTabAt(i);
				Object tag0 = tab0 != null ? tab0.getTag() : null;
				String sel = tag0 instanceof String ? (String)tag0 : null;
				if (sel == null || sel.length() == 0) {
					showDone = false;
					continue;
				}
				int length = sel.length();
				// a checked first tab also covers the second one
				int skipTo = i == 0 && sel.charAt(0) == '\u2714' && length > 1 ? i + 1 : i;
				// For the selected tab, any non-empty value is enough to show next; its length is
				// not checked.
				if (i == selId) {
					showNext = true;
				} else if (i == 4) {
					PlateKind[] brands = PlateKindList.all();
					// Unlike findActiveTab this needs length > 3. A 3-char value with '_' at index
					// 2 falls to the else branch, and its whole length of 3 is compared with the
					// first kind's minLength.
					if (length > 3 && sel.charAt(2) == '_') {
						PlateKind found = null;
						search:
						for (PlateKind brand : brands) {
							String[] k = brand.codes;
							if (k != null) {
								for (String prefix : k) {
									if (StringsKt.startsWith(sel, prefix, false)) {
										found = brand;
										break search;
									}
								}
							}
						}
						if (found != null && length - 3 < found.minLength) showDone = false;
					} else if (length < brands[0].minLength) showDone = false;
				}
				i = skipTo;
			}
		}
		View doneView0 = this.doneContainer0;
		ViewGroup doneGroup = this.doneContainer;
		// Done takes precedence over next; both align the comment left only while doneContainer0
		// is not visible.
		if (showDone) {
			if (doneView0.getVisibility() != View.VISIBLE) alignCommentLeft();
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, doneGroup);
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, done);
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, doneHorizontal);
			ViewUtils.setVisibilityIfChanged(View.GONE, next);
			ViewUtils.setVisibilityIfChanged(View.GONE, nextHorizontal);
		} else {
			ViewUtils.setVisibilityIfChanged(View.GONE, done);
			ViewUtils.setVisibilityIfChanged(View.GONE, doneHorizontal);
			if (showNext) {
				if (doneView0.getVisibility() != View.VISIBLE) alignCommentLeft();
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, doneGroup);
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, next);
				ViewUtils.setVisibilityIfChanged(View.VISIBLE, nextHorizontal);
			}
			else {
				// With neither button shown, the comment is re-centred and loses the left indent
				// set by alignCommentLeft.
				container.setGravity(Gravity.CENTER);
				if (container.getPaddingLeft() != 0) container.setPadding(0, container.getPaddingTop(), 0, container.getPaddingBottom());
				ViewUtils.setVisibilityIfChanged(View.GONE, doneContainerHorizontal);
				ViewUtils.setVisibilityIfChanged(View.GONE, doneGroup);
			}
		}
		XListView list = this.list;
		View shadow2 = this.shadow2;
		IndicatorGridView grid = this.grid;
		// While any control or note is shown, the shadow stays visible and is detached from list
		// and grid. Otherwise both take it as their indicator and have updateIndicatorVisibility
		// called.
		if (showNext || showDone || noteId != 0) {
			list.indicator = null;
			grid.indicator = null;
			ViewUtils.setVisibilityIfChanged(View.VISIBLE, shadow2);
		} else {
			if (list.indicator == null) list.indicator = shadow2;
			list.updateIndicatorVisibility();
			if (grid.indicator == null) grid.indicator = shadow2;
			grid.updateIndicatorVisibility();
		}
	}

	/**
	 * Selects the already selected tab again; a negative position or a missing tab does nothing.
	 */
	@Override public void run() {
		XTabLayout tabLayout = this.tabs;
		int pos = tabLayout.getSelectedTabPosition();
		if (pos >= 0) {
			XTabLayout.Tab tab0 = tabLayout.getTabAt(pos);
			if (tab0 != null) tab0.select();
		}
	}
}
