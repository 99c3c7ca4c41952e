/*
 * Blocks use of an outdated build and offers ways to update: open Play Store or AppGallery, start
 * a manual in-app download, or open a support chat. onPostCreate binds the views and creates an
 * UpdateServiceStarter with this activity as its callback. That object then reports progress,
 * success, cancel, failure and error through the UpdateDownloadCallback methods here. Each
 * callback first calls refreshViews to restore the idle layout, then sets updateReady and
 * canRetryDownload, the two flags onClick reads to choose between installing, retrying and showing
 * an error. The update key is applied from onStartCheck and updateWindowState, which share the
 * static hourly deadline.
 */
package activities;

import app.ui.UpdateDownloadCallback;
import app.ui.UpdateServiceStarter;
import app.ui.ViewUtils;
import app.ui4.TypefaceHelper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.App;
import app.AppUtils;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import com.markupartist.android.widget.ActionBar;

import kotlin.math.MathKt;

import app.update.DownloadEvent;
import app.update.UpdateController;

public final class OldVersionActivity extends BaseActivity2 implements View.OnClickListener, UpdateDownloadCallback {
	/**
	 * Status message. Its tag is non-null only while it shows the download text set by onProgress,
	 * so refreshViews and onProgress each change the text only once per switch.
	 */
	public TextView statusText;
	public ProgressBar progressBar;
	public Button playStoreButton;
	public Button appGalleryButton;
	public UpdateServiceStarter updateManager;
	/**
	 * True once onError has called installUpdate; taps then install instead of downloading again.
	 * Every other callback clears it.
	 */
	public boolean updateReady;
	/**
	 * Set by the cancel, failure, error and insufficient-space callbacks and cleared by onSuccess;
	 * onClick calls retryDownload only while it is true.
	 */
	public boolean canRetryDownload;
	/**
	 * Guards the automatic retry in onCancel; nothing in this class clears it, so an instance
	 * retries on its own at most once.
	 */
	public boolean retriedOnce;
	/**
	 * Count of failed store taps. It is saved under "item" in onSaveInstanceState and restored in
	 * onPostCreate so it survives recreation, and it resets to 0 whenever a store intent starts.
	 */
	public int retryCount4;
	/** Elapsed-realtime deadline of the next update key check (one hour after the last). */
	public static long nextUpdateCheckMillis;
	
	@Override
	public final int getSnackbarParentId() {
		return ResourceIds.Content;
	}
	
	/**
	 * Puts the screen back in its idle state: default text, hidden progress bar (8 is View.GONE)
	 * and the store button that fits the device. On Huawei builds AppGallery is shown (0 is
	 * View.VISIBLE), and Play Store only if its package lookup succeeds and the app is enabled or
	 * has no ApplicationInfo. Elsewhere Play Store is shown and AppGallery is hidden.
	 */
	public final void refreshViews() {
		final TextView textView = this.statusText;
		if (textView != null) {
			// A tag marks the download text; restore the default message
			if (textView.getTag() != null) {
				textView.setText(StringIds.OldVersionMsg);
				textView.setTag(null);
			}
		}
		final ProgressBar progressBar = this.progressBar;
		if (progressBar != null) {
			ViewUtils.setVisibilityIfChanged(8, progressBar);
		}
		final Button playStoreButton = this.playStoreButton;
		final Button appGalleryButton = this.appGalleryButton;
		if (App.isHuawei) {
			if (playStoreButton != null) {
				// Show the Play Store button only when the store app is installed and enabled
				int visibility = View.GONE;
				try {
					final PackageInfo packageInfo = this.getPackageManager().getPackageInfo("com.android.vending", 0);
					if (packageInfo != null) {
						final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
						if (applicationInfo == null || applicationInfo.enabled) {
							visibility = View.VISIBLE;
						}
					}
				} catch (PackageManager.NameNotFoundException ex) {
					// Play Store is not installed
				} catch (Throwable t) {
					// Any other lookup error is recorded and leaves the Play Store button hidden.
					AppUtils.recordException(t);
				}
				ViewUtils.setVisibilityIfChanged(visibility, playStoreButton);
			}
			if (appGalleryButton != null) {
				ViewUtils.setVisibilityIfChanged(0, appGalleryButton);
			}
		} else {
			if (playStoreButton != null) {
				ViewUtils.setVisibilityIfChanged(0, playStoreButton);
			}
			if (appGalleryButton != null) {
				ViewUtils.setVisibilityIfChanged(8, appGalleryButton);
			}
		}
	}
	
	@Override
	public final void onActionBarReady(final ActionBar actionBar) {
	}
	
	@Override
	public final void onInsufficientSpace() {
		this.refreshViews();
		this.showMessage(StringIds.UpdateInsufficientSpace);
		this.updateReady = false;
		this.canRetryDownload = true;
	}
	
	@Override
	public final boolean openOldVersionScreen(final int n) {
		return false;
	}
	
	@Override
	public final void onSuccess(final DownloadEvent downloadEvent) {
		this.refreshViews();
		this.updateReady = false;
		this.canRetryDownload = false;
	}
	
	@Override
	public final void onUpdateFailed() {
		this.refreshViews();
		this.showMessage(StringIds.UpdateFailed);
		this.updateReady = false;
		this.canRetryDownload = true;
	}
	
	@Override
	public final void onError(final DownloadEvent downloadEvent) {
		this.refreshViews();
		this.canRetryDownload = true;
		// A second error while the update is already marked ready only shows the ready message;
		// the first one marks it ready and starts installUpdate.
		if (this.updateReady) {
			this.showMessage(StringIds.UpdateIsReady);
			return;
		}
		this.updateReady = true;
		final UpdateController updateManager = this.updateManager;
		if (updateManager != null) {
			updateManager.installUpdate();
		}
	}
	
	@Override
	public final void onStartCheck() {
		super.onStartCheck();
		if (this.updateManager != null) {
			// The update check runs on every start; only the key step below is throttled.
			this.updateManager.checkForUpdates();
			final long elapsedRealtime = SystemClock.elapsedRealtime();
			// Runs when AppUtils.isSyncing is set or the deadline kept in
			// nextUpdateCheckMillis has passed. Clearing the flag first stops the
			// next check from running again at once.
			if (AppUtils.isSyncing || elapsedRealtime >= nextUpdateCheckMillis) {
				AppUtils.isSyncing = false;
				this.updateManager.applyUpdateKey();
				// Next check in one hour
				nextUpdateCheckMillis = elapsedRealtime + 3600000L;
			}
		}
	}
	
	@Override
	public final void onBackPressed() {
		this.confirmExit();
	}
	
	@Override
	public void onClick(final View view) {
		if (view == null) {
			return;
		}
		final int id = view.getId();
		// If the store activity starts, the counter resets and nothing else happens. Otherwise the
		// code falls back to the in-app path: install when ready, retry the download only from the
		// second failed tap on and only when a retry is allowed, else count the failure and ask to
		// try again. Example: counter 0, store missing, not ready, retry allowed, so the counter
		// becomes 1 and the message shows; the next such tap calls retryDownload.
		if (id == ResourceIds.UpdatePlayStore || id == ResourceIds.UpdateAppGallery) {
			if (id == ResourceIds.UpdatePlayStore) {
				if (this.tryStartActivity(this.getGooglePlayIntent())) {
					this.retryCount4 = 0;
					return;
				}
			} else if (this.tryStartActivity(this.getHuaweiStoreIntent())) {
				this.retryCount4 = 0;
				return;
			}
			final UpdateController updateManager = this.updateManager;
			if (this.updateReady && updateManager != null) {
				updateManager.installUpdate();
				return;
			}
			if (this.retryCount4 >= 1 && this.canRetryDownload && updateManager != null) {
				updateManager.retryDownload();
				return;
			}
			++this.retryCount4;
			this.showMessage(StringIds.ErrorTryAgain);
		}
		else {
			// Manual update does nothing while updateManager is null, that is before onPostCreate
			// or after onDestroy. Otherwise it installs a ready update, retries an allowed
			// download or shows the error message, without touching the counter.
			if (id == ResourceIds.UpdateManual) {
				final UpdateController updateManager2 = this.updateManager;
				if (updateManager2 != null) {
					if (this.updateReady) {
						updateManager2.installUpdate();
						return;
					}
					if (this.canRetryDownload) {
						updateManager2.retryDownload();
						return;
					}
					this.showMessage(StringIds.ErrorTryAgain);
					return;
				}
			}
			else if (id == ResourceIds.ChatWithManager) {
				this.checkSupportService();
			}
		}
	}
	
	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// The layout is set only when the base class has not already finished the activity;
		// onPostCreate returns early when contentViewSet is false.
		if (!this.isFinishing()) {
			this.setContentViewSafe(LayoutIds.old_version);
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases the update service and drops view references, so callbacks that arrive later
		// find nulls and skip their view updates.
		if (this.updateManager != null) {
			this.updateManager.release();
			this.updateManager = null;
		}
		if (this.statusText != null) {
			this.statusText.setTag((Object) null);
			this.statusText = null;
		}
		this.playStoreButton = null;
		this.progressBar = null;
	}
	
	@Override
	public final void onPostCreate(final Bundle bundle) {
		super.onPostCreate(bundle);
		if (!super.contentViewSet) {
			return;
		}
		this.setTitleRes(StringIds.app_name);
		// These lookups are not null-checked, so the old_version layout must contain every one of
		// these ids.
		final TextView textView = (TextView) this.findViewById(ResourceIds.Text);
		final Button playStoreButton = (Button) this.findViewById(ResourceIds.UpdatePlayStore);
		final Button appGalleryButton = (Button) this.findViewById(ResourceIds.UpdateAppGallery);
		final Button button = (Button) this.findViewById(ResourceIds.UpdateManual);
		final Button button2 = (Button) this.findViewById(ResourceIds.ChatWithManager);
		final ProgressBar progressBar = (ProgressBar) this.findViewById(ResourceIds.Progress);
		playStoreButton.setOnClickListener((View.OnClickListener) this);
		appGalleryButton.setOnClickListener((View.OnClickListener) this);
		button.setOnClickListener((View.OnClickListener) this);
		button2.setOnClickListener((View.OnClickListener) this);
		TypefaceHelper.resetRegular(new TextView[] { textView, (TextView) this.findViewById(ResourceIds.Text2) });
		TypefaceHelper.resetTitleDefault(new TextView[] { playStoreButton, button, button2 });
		this.statusText = textView;
		this.playStoreButton = playStoreButton;
		this.appGalleryButton = appGalleryButton;
		this.progressBar = progressBar;
		// refreshViews runs before the UpdateServiceStarter is created, so the idle layout is in
		// place before that object can report anything.
		this.refreshViews();
		this.updateManager = new UpdateServiceStarter(this, this);
		if (bundle != null) {
			this.retryCount4 = bundle.getInt("item", 0);
		}
	}
	
	@Override
	public final void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putInt("item", this.retryCount4);
	}
	
	@Override
	public final void onProgress(final long n, final long n2) {
		final TextView statusText = this.statusText;
		if (statusText != null) {
			// Only the first progress event swaps the text and tags it with this activity; later
			// events leave the text alone until refreshViews clears the tag.
			if (statusText.getTag() == null) {
				statusText.setText(StringIds.UpdateIsBeingDownloaded);
				statusText.setTag(this);
			}
		}
		final ProgressBar progressBar = this.progressBar;
		if (progressBar != null) {
			ViewUtils.setVisibilityIfChanged(0, progressBar);
			// Percent done, rounded: 512 of 2048 gives 25. A total of 0 shows 0 instead of
			// dividing by zero.
			progressBar.setProgress(n2 != 0L ? MathKt.roundToInt((float) (n * 100.0 / n2)) : 0);
		}
		final Button playStoreButton = this.playStoreButton;
		if (playStoreButton != null) {
			// Store buttons are hidden during a download; refreshViews brings the right one back.
			ViewUtils.setVisibilityIfChanged(8, playStoreButton);
		}
		final Button appGalleryButton = this.appGalleryButton;
		if (appGalleryButton != null) {
			ViewUtils.setVisibilityIfChanged(8, appGalleryButton);
		}
	}
	
	@Override
	public final void onCancel(final DownloadEvent downloadEvent) {
		this.refreshViews();
		this.updateReady = false;
		this.canRetryDownload = true;
		// A cancel triggers an automatic retry only when App.xCount exceeds 1 and this instance
		// has not retried yet.
		if (App.xCount <= 1 || this.retriedOnce) {
			return;
		}
		final UpdateController updateManager = this.updateManager;
		if (updateManager != null) {
			this.retriedOnce = true;
			updateManager.retryDownload();
		}
	}
	
	@Override
	public final void updateWindowState(final int n) {
		super.updateWindowState(n);
		// Finishes the screen when bit 0x40 of App.hourIndex is clear; the key handling below
		// still runs in the same call.
		if ((App.hourIndex & 0x40) == 0x0) {
			this.finish();
		}
		// Same sync-triggered key application as onStartCheck, which also pushes the shared
		// deadline one hour past now.
		if (this.updateManager != null && AppUtils.isSyncing) {
			AppUtils.isSyncing = false;
			this.updateManager.applyUpdateKey();
			nextUpdateCheckMillis = SystemClock.elapsedRealtime() + 3600000L;
		}
	}
}
