/*
 * List adapter that shows each int in numbers as a text row. It reuses TextView rows and caches
 * the string forms in labels when that array is long enough.
 */
package app.ui;

import activities.ProfileInfoActivity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppUtils;
import app.ui4.TypefaceHelper;

public final class ProfileNumberAdapter extends ThemedListAdapter {

	public int[] numbers;
	public String itemId;
	public String[] labels;

	@Override
	public final int getCount() {
		return this.numbers.length;
	}

	@Override
	public final View createItemView(int position, View convertView, ViewGroup parent, boolean dark) {
		TextView text;
		if(convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			try {
				TextView text1 = this.inflateTextItem(parent, dark);
				TypefaceHelper.resetRegular(text1);
				text = text1;
			} catch(Throwable e) {
				AppUtils.recordException(e);
				((ProfileInfoActivity) this.activity).onInflateFailed(this.layoutRes);
				return this.createPlaceholder(parent);
			}
		}

		int[] numbers = this.numbers;
		String[] labels = this.labels;
		String label;
		// Labels are cached only when the cache covers every position
		if(labels != null && labels.length >= numbers.length) {
			// For example, numbers {5, 12} with a labels array of length 2 turns position 1 into
			// "12" once and stores it in labels[1]. A labels array of length 1 is ignored, and
			// every call converts again.
			label = labels[position];
			if(label == null) {
				label = String.valueOf(numbers[position]);
				labels[position] = label;
			}
		} else {
			label = String.valueOf(numbers[position]);
		}

		text.setText(label);
		return text;
	}

	public ProfileNumberAdapter(Activity context, int resource, Object[] items) {
		super(context, resource, items);
	}

}
