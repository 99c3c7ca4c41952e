/*
 * Shows a sample order at a text scale picked on a 0–10 slider, where position 5 is the default
 * scale. onPostCreate builds sizeViews, renders the sample row and sets the slider from
 * App.textSize. Dragging rescales the preview spans, with applies spaced at least 100 ms apart
 * through applyRunnable and the pendingApply flag. Releasing the slider stores the scale with
 * AppUtils.setTextSize and applies it once more. onPostCreate and onConfigurationChanged both
 * rearrange the close button and the scroll padding by orientation, and every later callback
 * checks sizeViews for null first.
 */
package activities;

import app.ui.ClickDispatcher;
import app.ui.ListItemHolder;
import app.ui.OrdersAdapter;
import app.ui.SampleOrderHolder;
import app.ui.TaskRunnable2;
import app.ui.ViewHolder2;
import app.ui.ViewHolderRow;
import app.ui.ViewUtils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import app.App;
import app.AppUtils;

import app.resources.BoolIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.model.Order;

import app.ui4.MainThread;
import app.ui4.ToastHelper;
import app.ui4.TypefaceHelper;

import java.util.ArrayList;

public final class TextSizeActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
	public static final int DEFAULT_CODE = 0;
	
	/**
	 * Posted by onProgressChanged when a change comes less than 100 ms after the last apply, and
	 * cancelled in onStopTrackingTouch.
	 */
	public final TaskRunnable2 applyRunnable = new TaskRunnable2(this, 19);
	public ViewHolder2 sizeViews;
	/**
	 * Set while applyRunnable is queued; while it is set, drag changes skip the immediate apply.
	 */
	public boolean pendingApply;
	/**
	 * SystemClock.elapsedRealtime of the last immediate apply, which the 100 ms spacing is
	 * measured from.
	 */
	public long lastApplyTime;

	@Override
	public void onConfigurationChanged(Configuration newConfiguration) {
		super.onConfigurationChanged(newConfiguration);
		final ViewHolder2 sizeViews = this.sizeViews;
		if (sizeViews != null) {
			final ViewGroup sendButtonGroup = (ViewGroup) sizeViews.sendButton;
			// In portrait the close button is moved out of the sendButton group only when that
			// group has children. Phones then reset the bottom padding of the scroll view to match
			// its top padding.
			if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
				if (((ViewGroup) sizeViews.sendButton).getChildCount() > 0) {
					ViewUtils.moveButton(sizeViews);
				}

				ViewGroup scrollView = (ViewGroup) sizeViews.scroll;
				if (!getResources().getBoolean(BoolIds.is_tablet)) {
					final int topPadding = scrollView.getPaddingTop();
					final int bottomPadding = scrollView.getPaddingBottom();
					if (topPadding != bottomPadding) {
						scrollView.setPadding(scrollView.getPaddingLeft(), topPadding, scrollView.getPaddingRight(), topPadding);
					}
				}
			} else {
				// In landscape the close button is moved from shadow into the sendButton group
				// just once, since a group that already has children is skipped. Its right margin
				// is set equal to its left margin.
				if (sendButtonGroup.getChildCount() <= 0) {
					final Button closeButton = (Button) sizeViews.closeButton;
					((ViewGroup) sizeViews.shadow).removeView(closeButton);

					sendButtonGroup.setVisibility(View.VISIBLE);

					final ViewGroup.LayoutParams params = closeButton.getLayoutParams();
					final ViewGroup.MarginLayoutParams layoutParams = params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
					if (layoutParams != null) {
						layoutParams.rightMargin = layoutParams.leftMargin;
						closeButton.setLayoutParams(layoutParams);
					}

					sendButtonGroup.addView(closeButton);
				}

				ViewGroup scrollView = (ViewGroup) sizeViews.scroll;
				if (!getResources().getBoolean(BoolIds.is_tablet)) {
					final int topPadding = scrollView.getPaddingTop();
					// Landscape phones get twice the top padding at the bottom, so a top of 16
					// gives a bottom of 32. Padding is written only when it differs, so repeated
					// configuration changes leave it as it is.
					final int bottomPadding = topPadding + topPadding;
					if (bottomPadding != scrollView.getPaddingBottom()) {
						scrollView.setPadding(scrollView.getPaddingLeft(), topPadding, scrollView.getPaddingRight(), bottomPadding);
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A finishing activity gets no layout, which leaves contentViewSet false for onPostCreate.
		if (!isFinishing()) {
			setContentViewSafe(LayoutIds.text_size);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// When contentViewSet is false, nothing below runs and sizeViews stays null, which later callbacks
		// check for.
		if (!contentViewSet) return;

		setScreenTitle(StringIds.TextSize);

		final ViewGroup container = findViewById(ResourceIds.Container);
		final float textSize = App.textSize;
		final ViewHolder2 sizeViews = new ViewHolder2(this, container, textSize);
		this.sizeViews = sizeViews;

		final ListItemHolder holder = (ListItemHolder) sizeViews.description;
		final View view = holder.root;
		// The tag lets the adapter bind the sample order into this existing row.
		view.setTag(new ViewHolderRow(holder, null, view.findViewById(ResourceIds.Space)));

		final Order order = (Order) SampleOrderHolder.SAMPLE_ORDER.getValue();
		final OrdersAdapter adapter = new OrdersAdapter(this, this, new ArrayList<>(), false, 1, textSize, true, getScreenMode(), false);
		// The preview works only if the adapter binds into the given row. If it returns another
		// view, the screen shows an error and closes, and contentViewSet is cleared.
		if (adapter.getOrderView(order, 1, view, (ViewGroup) sizeViews.list, false, true) != view) {
			contentViewSet = false;
			ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
			finish();
			return;
		}

		// Slider steps are 0.05 below the default scale and 0.1 above it, with 5 as the default position
		int slidePosition;
		if (textSize != 1f) {
			if (textSize < 1f) {
				// For example, 0.85 gives (0.15 / 0.05 + 0.5) = 3.5, truncated to 3, so the
				// position is 2. For 1.3, (0.3 / 0.1 + 0.5) gives 3, so the position is 8. Scales
				// far from 1 are clamped to 0 or 10.
				slidePosition = (int) ((1f - textSize) / 0.05f + 0.5f);
				slidePosition = Math.max(0, 5 - slidePosition);
			} else {
				slidePosition = (int) ((textSize - 1f) / 0.1f + 0.5f);
				slidePosition = Math.min(10, 5 + slidePosition);
			}
		} else {
			slidePosition = 5;
		}

		final SeekBar loading = (SeekBar) sizeViews.loading;
		loading.setMax(10);
		loading.setProgress(slidePosition);
		loading.setOnSeekBarChangeListener(this);
		// The small and the large "A" under the slider step it one down or up, as a drag there would.
		for (final int scaleId : new int[] {ResourceIds.ScaleLeft, ResourceIds.ScaleRight}) {
			findViewById(scaleId).setOnClickListener(v -> {
				// setProgress keeps the value within 0..10 and reports it with fromUser false. The
				// listener methods are therefore called by hand, with fromUser true, so that the
				// tap is applied and saved.
				loading.setProgress(loading.getProgress() + (scaleId == ResourceIds.ScaleRight ? 1 : -1));
				onProgressChanged(loading, loading.getProgress(), true);
				onStopTrackingTouch(loading);
			});
		}

		((Button) sizeViews.closeButton).setOnClickListener(new ClickDispatcher(this, 4));

		final Resources resources = getResources();
		// Portrait moves the close button; landscape phones get a bottom padding of twice the top
		// one.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			ViewUtils.moveButton(sizeViews);
		} else {
			if (!resources.getBoolean(BoolIds.is_tablet)) {
				final ViewGroup scrollView = (ViewGroup) sizeViews.scroll;
				scrollView.setPadding(scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingTop() << 1);
			}
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic changes are ignored. The close button is enabled only away from the default
		// position 5.
		if (fromUser) {
			final ViewHolder2 sizeViews = this.sizeViews;
			if (sizeViews != null) {
				((Button) sizeViews.closeButton).setEnabled(progress != 5);
				if (!pendingApply) {
					long currentTime = SystemClock.elapsedRealtime();
					long delta = currentTime - lastApplyTime;
					// With the last apply at 1000 ms and now at 1040 ms, delta is 40, so
					// applyRunnable is posted 60 ms later.
					if (delta < 100) {
						pendingApply = true;
						MainThread.runOnMainDelayed(applyRunnable, 100 - delta);
					} else {
						this.lastApplyTime = currentTime;
						final float scale = ViewUtils.zoomScale(progress);
						TypefaceHelper.rescaleSpans(scale, (ViewGroup) sizeViews.content, ViewUtils.getLazyValue().getValue());
						// RESULT_OK tells the caller that the size was changed.
						setResult(Activity.RESULT_OK);
					}
				}
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The queued apply is cancelled so it cannot run after the final one below.
		if (pendingApply) {
			pendingApply = false;
			MainThread.cancelOnMain(applyRunnable);
		}
		final float scale = ViewUtils.zoomScale(seekBar.getProgress());
		// Stored whether or not the preview exists; the preview is rescaled only when sizeViews is
		// set.
		AppUtils.setTextSize(this, scale);
		final ViewHolder2 sizeViews = this.sizeViews;
		if (sizeViews != null) {
			TypefaceHelper.rescaleSpans(scale, (ViewGroup) sizeViews.content, ViewUtils.getLazyValue().getValue());
		}
	}
	
}
