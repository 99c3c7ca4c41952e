/*
 * Runs a one-document selfie screen for App.requestedSelfie and counts down, in seconds, to that
 * order's deadline. onPostCreate wraps the order in a single DocumentBundle and may restore an
 * earlier photo from App.selfiePhoto. refreshViews and updateCountdown then show either a timer
 * line or a countdown on the recapture button. startPhotoSave hands a captured picture to
 * SelfieCacheSaver on the IO dispatcher, onSelfieBitmapsSaved records a saved picture in the
 * static uploadedPhotos map and currentPhoto, and startNextUpload sends it through SelfieTask or
 * PhotoUploadLoader. Most entry points finish the activity when App.requestedSelfie is null or its
 * key no longer matches the photo.
 */
package activities;

import app.ui.AccountConfirmViews;
import app.ui.AccountActionItem;
import app.ui.ActivityTimer;
import app.ui.SelfieVerifyCoroutine;
import app.ui.PhotoUploadLoader;
import app.ui.SelfieCacheSaver;
import app.ui.SelfieState;
import app.ui.SelfieTask;
import app.ui.SpanHolder;
import app.ui.Utils2;
import app.ui.ViewUtils;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TypefaceSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import app.App;
import app.AppUtils;
import app.maps.FileUtils;
import app.model.Selfie;
import app.model.DocumentBundle;
import app.model.FileNode;
import app.model.StatusResponse;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.search.CodecState;
import app.sound.AppInfo;
import app.sound.GalleryItem;
import app.ui4.TypefaceHelper;

import com.markupartist.android.widget.ActionBar;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Selfie screen: shows one document for App.requestedSelfie and counts down to that order's deadline,
 * with the time counted in seconds.
 */
public final class SelfieActivity extends AccountConfirmActivity {
    /**
     * Help action view added in setupActionBar; openSelfieScreen hides it for orders with flag bit
     * 0x4 set.
     */
    public View helpView;

    /**
     * Countdown text found in onPostCreate inside views.vertical. It is disabled and enabled with
     * the other controls and set to null in onDestroy.
     */
    public TextView timerView;

    /**
     * Spacer shown and hidden together with timerView in refreshViews.
     */
    public View timerSpaceView;

    /**
     * The only timer whose ticks updateCountdown acts on; cancelTimer sets it to null before
     * cancelling, so a tick already queued from an old timer is ignored.
     */
    public ActivityTimer timerTask;

    // Remembers the saved selfie, hands it to the base class and stamps it with the save time.
    public static final void onSelfieBitmapsSaved(final SelfieActivity activity, final String s, final BitmapDrawable bitmapDrawable, final String s2, final AppInfo appInfo, final long time, final float n, final float n2, final int n3, final String s3) {
        // uploadedPhotos is static state shared with AccountConfirmActivity, keyed by order key
        // with a (path, AppInfo) pair as value. If it does not exist yet, it is created here as a
        // HashMap.
        Map uploadedPhotos = AccountConfirmActivity.uploadedPhotos;
        if (uploadedPhotos == null) {
            uploadedPhotos = new HashMap<>();
            AccountConfirmActivity.uploadedPhotos = uploadedPhotos;
        }
        uploadedPhotos.put(s, new Pair<>(s2, appInfo));
        // The base setCurrentPhoto is reached through callSuperSetCurrentPhoto, because this
        // class's own override only records an exception.
        activity.callSuperSetCurrentPhoto(s, bitmapDrawable, s2, appInfo, n, n2, n3, s3);
        final GalleryItem currentPhoto = AccountConfirmActivity.currentPhoto;
        if (currentPhoto != null) {
            // A non-zero timestamp lets onPostCreate restore this photo from App.selfiePhoto
            // after the activity is recreated.
            currentPhoto.timestamp = time;
            App.selfiePhoto = currentPhoto;
        }
    }

    /**
     * Disables the countdown text while network work runs; enableControls turns it back on.
     */
    @Override
    public final void onBeforeNetwork() {
        super.onBeforeNetwork();
        final TextView view = this.timerView;
        if (view != null) {
            view.setEnabled(false);
        }
    }

    @Override
    public final boolean checkManagerService(int i) {
        return false;
    }

    @Override
    public final void onRefreshRequested() {
    }

    /**
     * Restarts the countdown on each check: any running timer is cancelled first, so timers never
     * stack up. No timer is scheduled when the clock reads 0, the deadline is 0 or the deadline
     * has passed.
     */
    @Override
    public final void onStartCheck() {
        super.onStartCheck();
        if (!this.contentViewSet || this.isFinishing()) {
            return;
        }
        this.cancelTimer();
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder == null) {
            this.finish();
            return;
        }
        final long currentTimeSeconds = AppUtils.currentTimeSeconds();
        if (currentTimeSeconds != 0L) {
            final long deadline = currentOrder.deadline;
            if (deadline != 0L) {
                final long n = deadline - currentTimeSeconds;
                if (n > 0L) {
                    final ActivityTimer timerTask = new ActivityTimer(this);
                    this.timerTask = timerTask;
                    app.ui4.AppUtils.scheduleTimer(timerTask, (n * 1000L) % 1000L + 100L, 1000L);
                    // One immediate update shows the text without waiting for the first scheduled
                    // tick; later ticks repeat every 1000 ms.
                    this.updateCountdown(timerTask);
                }
            }
        }
    }

    /**
     * Retaking is allowed with no order, a zero deadline or a clock reading of 0, and otherwise
     * only strictly before the deadline. For example, with deadline 1000 it is allowed at 999 and
     * refused at 1000.
     */
    @Override
    public final boolean allowRetake() {
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder != null) {
            final long deadline = currentOrder.deadline;
            if (deadline == 0L) {
                return true;
            }
            final long currentTimeSeconds = AppUtils.currentTimeSeconds();
            return currentTimeSeconds == 0L || currentTimeSeconds < deadline;
        }
        return true;
    }

    @Override
    public void onNext(final View view) {
        this.startNextUpload(false, false);
    }

    /**
     * Arguments are ignored. On a failed load the upload state goes back to 0, the current photo
     * is dropped, the views are redrawn and the load-error message is shown.
     */
    @Override
    public final void removeUploadedPhoto(final String s, final boolean b) {
        if (this.destroyed) {
            return;
        }
        this.uploadState = 0;
        AccountConfirmActivity.currentPhoto = null;
        this.refreshViews();
        this.showMessage(StringIds.UploadSelfieLoadErrorMsg);
    }

    @Override
    public final void setupActionBar(final ActionBar actionBar) {
        // helpView is stored only when the action bar actually returns a view.
        this.setupSkipAction(actionBar, false);
        if (this.actionBar != null) {
            final View a = this.actionBar.a(LayoutIds.action_help, new AccountActionItem(this, 1));
            if (a != null) {
                TypefaceHelper.scaleTitle(1.0f, (TextView)a.findViewById(ResourceIds.Text));
                this.helpView = a;
            }
        }
    }

    /**
     * This screen builds its photo list itself in onPostCreate, so a call here only records an
     * UnsupportedOperationException.
     */
    @Override
    public final void loadPhotoList() {
        AppUtils.recordException(new UnsupportedOperationException("called SelfieActivity.load()"));
    }

    /**
     * fetchingList is set and controls are disabled before SelfieVerifyCoroutine is launched on
     * the IO dispatcher with a fresh SelfieState.
     */
    @Override
    public final void fetchMissingPhotos() {
        this.fetchingList = true;
        this.onBeforeNetwork();
        final SelfieState selfieState = new SelfieState(this);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SelfieVerifyCoroutine(this, selfieState, null));
    }

    @Override
    public final int titleResId(final int n) {
        return StringIds.app_name;
    }

    /**
     * The caption is shown only when there is no gallery item and the caption is non-empty;
     * otherwise the view is set to GONE (8) and false is returned. The text is reset, with a
     * relayout, only when it differs from what is displayed.
     */
    @Override
    public final boolean bindStatusText(final FileNode fileNode, final TextView textView, final GalleryItem galleryItem) {
        final String e = fileNode.caption;
        if (galleryItem != null || e == null || e.length() == 0) {
            ViewUtils.setVisibilityIfChanged(8, textView);
            return false;
        }
        if (!e.contentEquals(textView.getText())) {
            textView.setText(e);
            textView.requestLayout();
        }
        ViewUtils.setVisibilityIfChanged(0, textView);
        return true;
    }

    /**
     * If there is no order, the activity finishes and true is returned. Otherwise false is
     * returned, after the help button and the single document are brought in line with the current
     * order.
     */
    @Override
    public final boolean openSelfieScreen() {
        App.locationEnabled = false;
        final FileNode currentOrder = App.requestedSelfie;
        if (currentOrder == null) {
            this.finish();
            return true;
        }
        final View helpView = this.helpView;
        if (helpView != null) {
            ViewUtils.setVisibilityIfChanged((currentOrder.flags & 0x4) == 0x0 ? 0 : 8, helpView);
        }
        final List photoList = this.photoList;
        if (photoList == null) {
            return false;
        }
        // photoList holds the single bundle built in onPostCreate. Its only document is replaced
        // when App.requestedSelfie changes.
        final FileNode[] documents = ((DocumentBundle)photoList.get(0)).documents;
        if (documents != null && !Intrinsics.areEqual(currentOrder, documents[0])) {
            // If the new order's key is not in uploadedPhotos, the cache is cleared and the
            // current photo dropped, so a photo taken for the previous order does not stay
            // current. A null map only drops the current photo.
            final String key = currentOrder.key;
            final Map uploadedPhotos = AccountConfirmActivity.uploadedPhotos;
            if (uploadedPhotos == null) {
                AccountConfirmActivity.currentPhoto = null;
            }
            else if (!uploadedPhotos.containsKey(key)) {
                uploadedPhotos.clear();
                AccountConfirmActivity.currentPhoto = null;
            }
            documents[0] = currentOrder;
            this.refreshViews();
        }
        return false;
    }

    @Override
    public final int getState() {
        return 4;
    }

    @Override
    public final boolean openAccountScreen() {
        return false;
    }

    @Override
    public final void refreshFinishState() {
    }

    /**
     * With no order the activity finishes before the base refresh. After the refresh, an expired
     * selfie stops here, since isSelfieExpired has already finished the activity.
     */
    @Override
    public final void refreshViews() {
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder == null) {
            this.finish();
            return;
        }
        super.refreshViews();
        if (this.isSelfieExpired(currentOrder)) {
            return;
        }
        final TextView timerView = this.timerView;
        final View timerSpaceView = this.timerSpaceView;
        // The timer and spacer are VISIBLE (0) only while no photo is current and idle is set.
        // Once a photo exists, the countdown moves to the recapture button and these views go GONE
        // (8).
        if (AccountConfirmActivity.currentPhoto == null && AccountConfirmActivity.idle) {
            if (timerView != null) {
                ViewUtils.setVisibilityIfChanged(0, timerView);
            }
            if (timerSpaceView != null) {
                ViewUtils.setVisibilityIfChanged(0, timerSpaceView);
            }
            return;
        }
        if (timerView != null) {
            ViewUtils.setVisibilityIfChanged(8, timerView);
        }
        if (timerSpaceView != null) {
            ViewUtils.setVisibilityIfChanged(8, timerSpaceView);
        }
    }

    /**
     * The countdown stops while dialogs are resumed; onStartCheck schedules it again.
     */
    @Override
    public final void onResumeDialogs() {
        super.onResumeDialogs();
        this.cancelTimer();
    }

    /**
     * The list is ignored and a fixed uploading label is shown. The label id doubles as the view
     * tag, and the tag is compared by reference so the same label is not set again.
     */
    @Override
    public final void updateUploadingCounter(final List list, final TextView textView) {
        final Integer uploadingLabelId = SpanHolder.uploadingLabelId;
        if (textView.getTag() != uploadingLabelId) {
            Utils2.setTextAndTag(uploadingLabelId, textView, uploadingLabelId);
        }
    }

    @Override
    public final void updateWindowState(final int n) {
        // After the base update, the screen finishes when the order is gone or isSelfieExpired
        // finds it past its deadline.
        super.updateWindowState(n);
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder == null) {
            this.finish();
            return;
        }
        this.isSelfieExpired(currentOrder);
    }

    /**
     * Called on each timer tick and once from onStartCheck. Calls from any timer other than
     * timerTask are ignored, and a zero deadline stops the timer and closes the screen.
     */
    public final void updateCountdown(final ActivityTimer activityTimer) {
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder == null || !Intrinsics.areEqual(activityTimer, this.timerTask)) {
            return;
        }
        final long deadline = currentOrder.deadline;
        if (deadline == 0L) {
            this.cancelTimer();
            this.finish();
            return;
        }
        final long currentTimeSeconds = AppUtils.currentTimeSeconds();
        final long remaining = deadline - currentTimeSeconds;
        // While time remains, a long worded countdown goes to timerView when no photo is current;
        // otherwise a compact h:mm:ss goes on the recapture button. Both store the remaining
        // seconds in the view tag, so a tick in the same second does not redraw.
        if (currentTimeSeconds != 0L && remaining > 0L) {
            final GalleryItem currentPhoto = AccountConfirmActivity.currentPhoto;
            Long value = null;
            if (currentPhoto == null) {
                final TextView timerView = this.timerView;
                if (timerView != null) {
                    final Object tag = timerView.getTag();
                    if (tag instanceof Long) {
                        value = (Long)tag;
                    }
                    if (value == null || value != remaining) {
                        final Resources resources = this.getResources();
                        final StringBuilder scratchBuilder = ViewUtils.getScratchBuilder();
                        scratchBuilder.setLength(0);
                        long seconds;
                        // For example, remaining 3725 gives seconds 5 and minutes 62; since 62 >
                        // 60 this becomes 1 hour, then minutes 2 padded to "02", then "05"
                        // seconds. At exactly 60 seconds or 60 minutes the larger unit is not
                        // used, so 3600 gives 60 minutes and 00 seconds.
                        if (remaining > 60L) {
                            seconds = remaining % 60L;
                            long minutes = remaining / 60L;
                            if (minutes > 60L) {
                                final long hours = minutes / 60L;
                                scratchBuilder.append(hours);
                                // A non-breaking space keeps each number on the same line as its
                                // unit word.
                                scratchBuilder.append('\u00a0');
                                final long hoursTail = hours % 100L;
                                // The _1 word form is used only when the value ends in 1 and its
                                // last two digits are not 2–20. For example, 1, 21 and 101 take
                                // it, while 11, 5 and 12 take the 2_9_10_19 form.
                                scratchBuilder.append(resources.getString(2L <= hoursTail && hoursTail < 21L || hoursTail % 10L != 1L
                                        ? StringIds.hours_genitive_2_9_10_19 : StringIds.hours_genitive_1));
                                scratchBuilder.append('\u00a0');
                                minutes %= 60L;
                                if (minutes < 10L) {
                                    scratchBuilder.append('0');
                                }
                            }
                            scratchBuilder.append(minutes);
                            scratchBuilder.append('\u00a0');
                            final long minutesTail = minutes % 100L;
                            scratchBuilder.append(resources.getString(2L <= minutesTail && minutesTail < 21L || minutesTail % 10L != 1L
                                    ? StringIds.minutes_genitive_2_9_10_19 : StringIds.minutes_genitive_1));
                            scratchBuilder.append('\u00a0');
                            if (seconds < 10L) {
                                scratchBuilder.append('0');
                            }
                        }
                        else {
                            seconds = remaining;
                        }
                        scratchBuilder.append(seconds);
                        scratchBuilder.append('\u00a0');
                        final long secondsTail = seconds % 100L;
                        scratchBuilder.append(resources.getString(2L <= secondsTail && secondsTail < 21L || secondsTail % 10L != 1L
                                ? StringIds.seconds_genitive_2_9_10_19 : StringIds.seconds_genitive_1));
                        // The bold span is built once from the main typeface and cached in
                        // SpanHolder. Without a typeface, the head and tail strings are joined as
                        // plain text and no tag is stored.
                        TypefaceSpan typefaceSpan = SpanHolder.boldSpan;
                        if (typefaceSpan == null) {
                            final Typeface mainTypeface = TypefaceHelper.mainTypeface;
                            if (mainTypeface == null) {
                                scratchBuilder.insert(0, resources.getString(StringIds.AccountConfirmTimerHead));
                                timerView.setText(scratchBuilder.append(resources.getString(StringIds.AccountConfirmTimerTail)).toString());
                                timerView.requestLayout();
                                return;
                            }
                            typefaceSpan = FileUtils.createTypefaceSpan(mainTypeface);
                            SpanHolder.boldSpan = typefaceSpan;
                        }
                        final SpannableStringBuilder sharedBuilder = SpanHolder.sharedBuilder;
                        // The shared builder is reused across calls, so its earlier spans and text
                        // are cleared before it is rebuilt.
                        sharedBuilder.clearSpans();
                        sharedBuilder.clear();
                        sharedBuilder.append(resources.getString(StringIds.AccountConfirmTimerHead));
                        final int length = sharedBuilder.length();
                        sharedBuilder.append(scratchBuilder);
                        // The span covers only the countdown between the head and tail strings.
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the appended tail does
                        // not become bold.
                        sharedBuilder.setSpan(typefaceSpan, length, sharedBuilder.length(), 33);
                        sharedBuilder.append(resources.getString(StringIds.AccountConfirmTimerTail));
                        timerView.setText(sharedBuilder);
                        timerView.requestLayout();
                        timerView.setTag(Long.valueOf(remaining));
                    }
                }
            }
            else {
                final AccountConfirmViews views = this.views;
                if (views == null) {
                    return;
                }
                final Button recapture = views.getRecapture();
                final Object tag2 = recapture.getTag();
                if (tag2 instanceof Long) {
                    value = (Long)tag2;
                }
                // For example, remaining 3725 becomes "1:02:05" and 65 becomes "1:05", wrapped as
                // the Recapture string followed by " (1:05)". Here hours start at 60 minutes or
                // more, unlike the text branch.
                if (value == null || value != remaining) {
                    final long seconds = remaining % 60L;
                    final StringBuilder scratchBuilder2 = ViewUtils.getScratchBuilder();
                    scratchBuilder2.setLength(0);
                    long minutes = remaining / 60L;
                    if (minutes >= 60L) {
                        scratchBuilder2.append(minutes / 60L);
                        minutes %= 60L;
                        scratchBuilder2.append(minutes < 10L ? ":0" : ":");
                    }
                    scratchBuilder2.append(minutes);
                    scratchBuilder2.append(seconds < 10L ? ":0" : ":");
                    scratchBuilder2.append(seconds);
                    scratchBuilder2.insert(0, " (");
                    scratchBuilder2.insert(0, this.getString(StringIds.Recapture));
                    recapture.setText(scratchBuilder2.append(')').toString());
                    recapture.setTag(Long.valueOf(remaining));
                }
            }
        }
        else {
            // Time is up, or the clock reads 0. With no photo the screen closes; with a photo the
            // recapture button is disabled once and its label reset to the plain Recapture string.
            this.cancelTimer();
            if (AccountConfirmActivity.currentPhoto == null) {
                this.finish();
            }
            else {
                final AccountConfirmViews views2 = this.views;
                if (views2 == null) {
                    return;
                }
                final Button recapture2 = views2.getRecapture();
                if (recapture2.isEnabled()) {
                    recapture2.setEnabled(false);
                    recapture2.setText(StringIds.Recapture);
                }
            }
        }
    }

    /**
     * timerTask is set to null before cancel, so updateCountdown ignores any tick that still
     * arrives from the old timer.
     */
    public final void cancelTimer() {
        final TimerTask timerTask = this.timerTask;
        if (timerTask != null) {
            this.timerTask = null;
            timerTask.cancel();
            app.ui4.AppUtils.clearTimers();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the view references are dropped, so no tick touches a
        // released view.
        this.cancelTimer();
        this.timerView = null;
        this.timerSpaceView = null;
    }

    /**
     * The back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void setPendingPhoto(final String s, final boolean b) {
        // The path argument is ignored; startNextUpload does not read either of its flags.
        this.startNextUpload(b, false);
    }

    /**
     * The default save entry only records an exception. Saved selfies arrive through
     * onSelfieBitmapsSaved, which calls the base implementation directly.
     */
    @Override
    public final void setCurrentPhoto(final String s, final BitmapDrawable bitmapDrawable, final String s2, final AppInfo appInfo, final float n, final float n2, final int n3, final String s3) {
        AppUtils.recordException(new UnsupportedOperationException("SelfieActivity.onBitmapsSaved(default)"));
    }

    @Override
    public final void enableControls() {
        // Pairs with onBeforeNetwork to re-enable the countdown text.
        super.enableControls();
        final TextView timerView = this.timerView;
        if (timerView != null) {
            timerView.setEnabled(true);
        }
    }

    /**
     * codecState is read in both branches, so it must be non-null. Success, meaning a non-null
     * response with success set, resets App.keyLimit to 0. A failure shows the server-fault text
     * when serverError is set, and the connection-error text otherwise.
     */
    public final void onSelfieLoaded(final StatusResponse statusResponse, final CodecState codecState) {
        if (this.isFinishing()) {
            return;
        }
        this.uploadState = 0;
        this.onErrorHook();
        if (statusResponse != null && codecState.success) {
            App.keyLimit = 0;
        }
        else {
            super.showErrorDialog(null, codecState.serverError ? StringIds.ServerFaultRecommendation : StringIds.ConnectionErrorText, false);
        }
    }

    @Override
    public final void showErrorDialog(final String s, final int n, final boolean b) {
        // The message text is always dropped, so only the resource string is shown.
        super.showErrorDialog(null, n, b);
    }

    /**
     * photoList is assigned before the base onPostCreate runs, and the cached photo state is
     * settled at the same point.
     */
    @Override
    public final void onPostCreate(final Bundle bundle) {
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder != null) {
            final ArrayList<DocumentBundle> list = new ArrayList<DocumentBundle>();
            final DocumentBundle documentBundle = new DocumentBundle();
            documentBundle.name = "selfie";
            documentBundle.documents = new FileNode[] { currentOrder };
            documentBundle.token = currentOrder.token;
            list.add(documentBundle);
            this.photoList = list;
            final GalleryItem currentPhoto = AccountConfirmActivity.currentPhoto;
            // The photo is restored from App.selfiePhoto when no photo is current or the current
            // one is for another order. Only a stamped driver (timestamp non-zero) counts, and it
            // becomes the single cached entry unless its id is already cached.
            if (currentPhoto == null || !TextUtils.equals(currentOrder.key, currentPhoto.title)) {
                final GalleryItem currentDriver = App.selfiePhoto;
                if (currentDriver != null && currentDriver.timestamp != 0L) {
                    final String id = currentDriver.title;
                    final Map uploadedPhotos = AccountConfirmActivity.uploadedPhotos;
                    if (uploadedPhotos != null) {
                        if (!uploadedPhotos.containsKey(id)) {
                            uploadedPhotos.clear();
                            uploadedPhotos.put(id, new Pair<>(currentDriver.subtitle, currentDriver.info));
                        }
                    }
                    else {
                        (AccountConfirmActivity.uploadedPhotos = new LinkedHashMap<>()).put(id, new Pair<>(currentDriver.subtitle, currentDriver.info));
                    }
                    AccountConfirmActivity.currentPhoto = currentDriver;
                }
                else {
                    // Nothing stamped to restore, so the whole cache is dropped, not just cleared.
                    AccountConfirmActivity.uploadedPhotos = null;
                }
            }
            super.onPostCreate(bundle);
            // If the base did not set a content view, there are no views to wire.
            if (!this.contentViewSet) {
                return;
            }
            final AccountConfirmViews views = this.views;
            if (views != null) {
                final View vertical = views.vertical;
                // views.vertical is a late-initialized property, so reading it unset throws here.
                if (vertical == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vertical");
                    throw null;
                }
                final TextView timerView = (TextView)vertical.findViewById(ResourceIds.Timer);
                final View viewById = vertical.findViewById(ResourceIds.SpaceTimer);
                this.timerView = timerView;
                this.timerSpaceView = viewById;
                TypefaceHelper.resetRegular(timerView);
                // The upload button is relabelled with the Send string.
                views.upload.setText(StringIds.Send);
            }
            this.refreshViews();
        }
        else {
            // Without an order the base still runs, then contentViewSet is cleared so onStartCheck
            // returns early, and the screen closes.
            super.onPostCreate(bundle);
            this.contentViewSet = false;
            this.finish();
        }
    }

    /**
     * The screen closes and true is returned only when there is no photo, the clock is known and
     * past the deadline, and no capture or pending upload is in progress. For example, with
     * deadline 1000 at time 1001 and idle, it closes.
     */
    public final boolean isSelfieExpired(final Selfie cacheRecord) {
        final long currentTimeSeconds = AppUtils.currentTimeSeconds();
        if (AccountConfirmActivity.currentPhoto == null && currentTimeSeconds != 0L && currentTimeSeconds > cacheRecord.deadline && !this.capturing) {
            if (!this.uploadPending) {
                this.finish();
                return true;
            }
        }
        return false;
    }

    /**
     * The upload is sent only when the order key is non-null, equals the node's key and equals the
     * current photo's title. SelfieTask receives the photo's timestamp and link. A node for
     * another key finishes the screen, while a matching key with no matching photo returns
     * quietly.
     */
    @Override
    public final void uploadPhoto(final FileNode fileNode, final FileInputStream fileInputStream, final int n, final AppInfo appInfo, final boolean b, final boolean b2) {
        if (this.destroyed) {
            return;
        }
        final Selfie currentOrder = App.requestedSelfie;
        if (currentOrder == null) {
            this.finish();
            return;
        }
        final String key = currentOrder.key;
        if (key != null && Intrinsics.areEqual(key, fileNode.key)) {
            final GalleryItem currentPhoto = AccountConfirmActivity.currentPhoto;
            if (currentPhoto != null && Intrinsics.areEqual(key, currentPhoto.title)) {
                this.showProgress();
                new SelfieTask(this).sendSelfie(key, currentPhoto.timestamp, fileInputStream, n, appInfo, AppUtils.getPendingEntries(), this.getUploadMode(), false, currentPhoto.link);
            }
            return;
        }
        this.finish();
    }

    /**
     * A picture for a key other than the current order goes to onErrorHook instead. Otherwise
     * uploadPending is set, which keeps isSelfieExpired from closing the screen during the save.
     */
    @Override
    public final void startPhotoSave(final String s, final Bitmap bitmap, final BitmapDrawable bitmapDrawable, final byte[] array, final String s2, final AppInfo appInfo, final float n, final float n2, final int n3, final String s3) {
        if (this.destroyed) {
            return;
        }
        final FileNode currentOrder = App.requestedSelfie;
        if (currentOrder == null || !Intrinsics.areEqual(s, currentOrder.key)) {
            this.onErrorHook();
            return;
        }
        this.uploadPending = true;
        this.onBeforeNetwork();
        // The save time is read before the IO coroutine starts and is passed to SelfieCacheSaver
        // with the image data.
        final long currentTimeSeconds = AppUtils.currentTimeSeconds();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> new SelfieCacheSaver(this, s, array, s2, appInfo, currentTimeSeconds, bitmap, bitmapDrawable, n, n2, n3, s3).save((kotlin.coroutines.Continuation) continuation));
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // photoList is rebuilt from App.requestedSelfie in onPostCreate. The base save runs with it
        // set to null, and it is put back afterwards.
        final List photoList = this.photoList;
        this.photoList = null;
        super.onSaveInstanceState(bundle);
        this.photoList = photoList;
    }

    @Override
    public final void onContinueResult(final DocumentBundle[] bundles, final CodecState codecState) {
    }

    /**
     * All arguments are ignored; a prepared state simply starts the upload.
     */
    @Override
    public final void savePreparedState(final GalleryItem galleryItem, final Map map, final Object o) {
        this.startNextUpload(false, false);
    }

    /**
     * With no photo only the views are redrawn. A photo whose title matches the order key sets
     * uploadState to 1 before redrawing, which hides the timer line. A photo for another order
     * closes the screen.
     */
    @Override
    public final void startNextUpload(final boolean b, final boolean b2) {
        final GalleryItem currentPhoto = AccountConfirmActivity.currentPhoto;
        if (currentPhoto == null) {
            this.refreshViews();
            return;
        }
        final Selfie currentOrder = App.requestedSelfie;
        final String path = currentPhoto.subtitle;
        if (currentOrder != null && Intrinsics.areEqual(currentPhoto.title, currentOrder.key)) {
            this.uploadState = 1;
            this.refreshViews();
            // The "skip" path sends through SelfieTask with no file stream and the final flag set
            // to true; any other path is uploaded by PhotoUploadLoader as "selfie".
            if (Intrinsics.areEqual(path, "skip")) {
                this.showProgress();
                new SelfieTask(this).sendSelfie(currentPhoto.title, currentPhoto.timestamp, null, 0, null, AppUtils.getPendingEntries(), this.getUploadMode(), true, currentPhoto.link);
            }
            else {
                new PhotoUploadLoader(this, "selfie", currentOrder, path, currentPhoto.info, false, false).start();
            }
            return;
        }
        this.finish();
    }

    @Override
    public final boolean isLockedToAccount() {
        return false;
    }

    /** The help action (AccountActionItem type 1): opens the support chat. */
    public final void writeToSupport() {
        this.openLoginMessagesDefault();
    }

    /**
     * Lets the static onSelfieBitmapsSaved reach the base setCurrentPhoto past this class's own
     * override.
     */
    private void callSuperSetCurrentPhoto(final String s, final BitmapDrawable bitmapDrawable, final String s2, final AppInfo appInfo, final float n, final float n2, final int n3, final String s3) {
        super.setCurrentPhoto(s, bitmapDrawable, s2, appInfo, n, n2, n3, s3);
    }
}
