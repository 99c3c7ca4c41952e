/*
 * Shows one ad item, read from the launching Intent or from saved state, as a detail screen, and
 * for other users' ads adds a full-screen, swipeable image preview. onCreate checks the item and
 * picks the layout from the "mine" flag, and onPostCreate fills in the text, up to three
 * thumbnails and the action buttons. Thumbnails not yet in the history map are kept in
 * pendingImages and filled in later by onAlertShown or applyCachedImages. Full-size downloads are
 * tracked by file name in imageList, and their results arrive in onDialogShown, which either opens
 * the ViewPager preview or updates a page already shown. The drag callbacks and onBackPressed
 * close the preview and restore the detail container and the system bars.
 */
package activities;

import app.ui.AdClickListener;
import app.ui.AdPagerAdapter;
import app.ui.CompatApi;
import app.ui.ConfirmClickListener3;
import app.ui.DownloadClickListener;
import app.ui.DialogClickHandler2;
import app.ui.FadeInRunnable;
import app.ui.DownloadImageContinuation;
import app.ui.TagLinkClickListener;
import app.ui.PageRefreshListener;
import app.ui.PageViews;
import app.ui.ParcelExtras;
import app.ui.TaskRunnable;
import app.ui.TouchTimestampListener;
import app.ui.ViewUtils;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewpager.widget.ViewPager;

import app.App;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.ui4.AppUtils;
import app.ui4.MainThread;
import app.ui4.PendingDrawable;
import app.ui4.RelativeTimeFormatter;
import app.ui4.TextStyleTag;
import app.ui4.ToastHelper;
import app.ui4.TypefaceHelper;


import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.model.Category;
import app.model.ChatContent;
import app.model.ChatContentRef;
import app.model.IdentifiedEntity;
import app.model.TimedFlag;

import app.resources.ColorRes;
import app.resources.Dimens;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;

import app.ui.AppSettings;

import kotlin.text.StringsKt;

import app.sound.DeviceConstants;
import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import viewer.ImageLoadCallback;
import viewer.ScaleCallback;
import zoom.ScaleController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import util.XScrollView;

public final class AdActivity extends BaseActivity2 implements ImageLoadCallback, ScaleCallback, View.OnClickListener {

    public Category adCategory;
    /**
     * The ad being shown. After onCreate succeeds it is non-null with a non-empty id. onDestroy
     * clears it, and the async callbacks check it before they touch any view.
     */
    public ChatContent adItem;
    /**
     * The three action buttons below are set only for the user's own ads, so each one may be null.
     * setControlsEnabled checks each before using it.
     */
    public Button prolongButton;
    public Button editButton;
    public Button cancelButton;
    /**
     * File names whose full-size download is in flight. It is created on first use by
     * getImageList. queueImageDownload uses it to skip duplicates, and onDialogShown removes a
     * name when its result arrives.
     */
    public ArrayList imageList;
    /**
     * These two are set in onPostCreate only when at least one thumbnail is still waiting. They
     * are nulled again once the strip is hidden.
     */
    public HorizontalScrollView imagesScroll;
    public ViewGroup imagesContent;
    /**
     * The back bar, back icon and pager of the preview. It is built only for ads that are not the
     * user's own, so preview code returns early when it is null.
     */
    public PageViews previewHolder;
    /**
     * The main detail container. Its visibility decides whether back finishes the activity or
     * closes the preview.
     */
    public View previewContainer;
    /**
     * Thumbnail ImageViews still waiting for a drawable. Each one's tag is a TextStyleTag with its
     * cache key and qualified URL. It is walked from the end so that removals do not shift entries
     * not yet visited, and null means nothing is left to fill.
     */
    public List pendingImages;
    public boolean isMine;
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();

    @Override
    public final int getSnackbarParentId() {
        return ResourceIds.SnackBarContainer;
    }

    /**
     * Starts at most one download per file name. The coroutine runs on the IO dispatcher in the
     * activity's lifecycleScope, so it is cancelled with that lifecycle. A second call with the
     * same fileName does nothing until onDialogShown removes the name from the list.
     */
    public final void queueImageDownload(String itemId, String imageUrl, String fileName) {
        List pending = getImageList();
        if (!pending.contains(fileName)) {
            pending.add(fileName);
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DownloadImageContinuation(this, fileName, itemId, imageUrl, null));
        }
    }

    /**
     * The loading indicator is the inverse of the buttons' state. For example, passing false shows
     * loading and disables every action button that was stored.
     */
    public final void setControlsEnabled(boolean z) {
        setLoading(!z);
        Button button = cancelButton;
        if (button != null) {
            button.setEnabled(z);
        }
        Button button2 = editButton;
        if (button2 != null) {
            button2.setEnabled(z);
        }
        Button button3 = prolongButton;
        if (button3 != null) {
            button3.setEnabled(z);
        }
    }

    /**
     * Creates the list lazily, so callers never get null, even after onDestroy has cleared the
     * field.
     */
    public final List getImageList() {
        ArrayList value = imageList;
        if (value == null) {
            value = new ArrayList();
            imageList = value;
        }
        return value;
    }

    /**
     * Uses the text after the last slash as the file name; for example, "img/ads/b.jpg" gives
     * "b.jpg". A URL with no slash, an empty URL, or an item without an id queues nothing.
     */
    public final void queueImageDownloadForPath(String url) {
        IdentifiedEntity content = adItem;
        if (content != null) {
            String id = content.id;
            if (id != null && id.length() != 0 && url.length() > 0) {
                int lastSlash = url.lastIndexOf('/');
                if (lastSlash >= 0 && lastSlash < url.length()) {
                    String fileName = url.substring(lastSlash + 1);
                    queueImageDownload(id, url, fileName);
                }
            }
        }
    }

    /**
     * Retries the thumbnails still waiting, looking each one up in the history map by its tag key.
     * If the key is missing, a load is scheduled on the main thread. A PendingDrawable is
     * rescheduled only when needsReload says so. A real drawable is shown at once and the view
     * leaves the list. Called after a resume from pause and on service connection.
     */
    public final void applyCachedImages() {
        List list = pendingImages;
        Collection collection = (Collection) list;
        if (collection != null && !collection.isEmpty()) {
            IdentifiedEntity item = adItem;
            if (item != null) {
                String itemId = item.id;
                if (itemId != null && itemId.length() != 0) {
                    LinkedHashMap historyMap = app.AppUtils.getHistoryMap();
                    // The walk goes backwards, so list.remove(index) only shifts entries that have
                    // already been handled.
                    for (int i2 = list.size() - 1; i2 >= 0; i2--) {
                        int index = i2;
                        ImageView view = (ImageView) list.get(index);
                        Object tag = view.getTag();
                        TextStyleTag textStyleTag = null;
                        if (tag instanceof TextStyleTag) {
                            textStyleTag = (TextStyleTag) tag;
                        }
                        // Views whose tag lacks a key or URL are skipped and stay in the list.
                        // Cached thumbnails from onPostCreate carry a null URL, but those never
                        // enter the list.
                        if (textStyleTag != null) {
                            String tagKey = textStyleTag.key;
                            if (tagKey != null && tagKey.length() != 0) {
                                String url = textStyleTag.url;
                                if (url != null && url.length() != 0) {
                                    Drawable drawable = (Drawable) historyMap.get(tagKey);
                                    if (drawable == null) {
                                        MainThread.runOnMain(new TaskRunnable(this, itemId, url, tagKey, 0));
                                    } else if (drawable instanceof PendingDrawable) {
                                        if (((PendingDrawable) drawable).needsReload()) {
                                            MainThread.runOnMain(new TaskRunnable(this, itemId, url, tagKey, 0));
                                        }
                                    } else {
                                        view.setImageDrawable(drawable);
                                        list.remove(index);
                                    }
                                }
                            }
                        }
                    }
                    if (list.isEmpty()) {
                        HorizontalScrollView scroll = imagesScroll;
                        ViewGroup content = imagesContent;
                        if (scroll != null && content != null) {
                            // Scans the strip's children from the last one back. Any child still
                            // visible keeps the strip, and the strip is hidden only when none is
                            // visible.
                            int childIndex = content.getChildCount() - 1;
                            while (true) {
                                // No visible image left: hide the whole strip.
                                if (-1 >= childIndex) {
                                    ViewUtils.setVisibilityIfChanged(8, scroll);
                                    imagesScroll = null;
                                    imagesContent = null;
                                    break;
                                }
                                View child = content.getChildAt(childIndex);
                                if (child != null && child.getVisibility() == 0) {
                                    break;
                                }
                                childIndex--;
                            }
                        }
                        // Nulling this makes later onAlertShown calls return at once.
                        pendingImages = null;
                    }
                }
            }
        }
    }

    /**
     * An offset of 0.4 or more returns false and changes nothing. A smaller one shows the detail
     * container again and, if the pager is fully shown, fades it out through a posted
     * FadeInRunnable, clears the window flag and hides the back bar. onBackPressed passes 0.1 to
     * take this path.
     */
    public final boolean handleDragRelease(float offset) {
        if (offset >= 0.4f) {
            return false;
        }
        View container = previewContainer;
        if (container != null) {
            applyDarkSystemBars();
            ViewUtils.setVisibilityIfChanged(0, container);
        }
        PageViews previewViews = previewHolder;
        if (previewViews != null) {
            ViewPager pager = previewViews.pager;
            if (pager.getVisibility() == 0 && pager.getAlpha() == 1.0f) {
                setFullscreenMode(false);
                if (container != null) {
                    container.post(new FadeInRunnable(container, pager));
                    setWindowFlagEnabled(67108864, false);
                }
                ViewUtils.setVisibilityIfChanged(4, previewViews.backView);
            }
        }
        return true;
    }

    /**
     * Reacts to the pager being dragged vertically. Once the absolute offset reaches the
     * drag-to-close dimension, the preview closes at once. Below that, the detail container is
     * kept hidden and the current page's frame is reset to top 0 and full alpha.
     */
    public final void handleDragProgress(float offset) {
        PageViews previewViews = previewHolder;
        if (previewViews == null) {
            return;
        }
        ViewPager pager = previewViews.pager;
        if (pager != null) {
            AdPagerAdapter adapter = (AdPagerAdapter) pager.getAdapter();
            if (adapter == null) {
                return;
            }
            if (Math.abs(offset) >= getResources().getDimension(Dimens.ad_viewPager_drag_to_close)) {
                View container = previewContainer;
                if (container != null) {
                    PageViews holder = previewHolder;
                    if (holder != null) {
                        ViewPager pagerView = holder.pager;
                        // Only a pager that is fully shown is closed. Detaching the adapter makes
                        // the next onDialogShown build a new adapter and open the preview afresh.
                        if (pagerView.getVisibility() != 8 && pagerView.getAlpha() == 1.0f) {
                            pagerView.setAdapter(null);
                            setFullscreenMode(false);
                            pagerView.setVisibility(View.GONE);
                            applyDarkSystemBars();
                            container.setAlpha(1.0f);
                            setWindowFlagEnabled(67108864, false);
                            View views = holder.backView;
                            if (views.getVisibility() == 0) {
                                views.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        applyDarkSystemBars();
                        ViewUtils.setVisibilityIfChanged(0, container);
                    }
                }
            } else {
                View container2 = previewContainer;
                if (container2 != null) {
                    ViewUtils.setVisibilityIfChanged(4, container2);
                    container2.setAlpha(0.0f);
                    int currentItem = pager.getCurrentItem();
                    // The frame is looked up by the pager's current position in the adapter's
                    // recycledFrames.
                    View view = adapter.recycledFrames.get(currentItem);
                    view.setTop(0);
                    view.setAlpha(1.0f);
                }
            }
        }
    }

    /**
     * Takes effect only on devices where DeviceConstants.AT_LEAST_R holds; elsewhere it does
     * nothing. Content is laid out inside the system bars, both bars get one fixed color, and the
     * status bar icons are set to the light style by turning off light status bars.
     */
    public final void applyDarkSystemBars() {
        if (DeviceConstants.AT_LEAST_R) {
            Window window = getWindow();
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.setStatusBarColor(-16777216);
            window.setNavigationBarColor(-16777216);
            CompatApi.allowDisplayCutout(window.getAttributes());
            new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
        }
    }

    /**
     * setFlags(value, mask) changes only the bits in mask. With z false the value is 0, so every
     * bit of flag is cleared; with z true they are all set. A null window is ignored.
     */
    public final void setWindowFlagEnabled(int flag, boolean z) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setFlags(z ? flag : 0, flag);
    }

    /**
     * On R and up, only the bar appearances are set and z has no effect. Below R, peekDecorView
     * returns null before the decor exists, and then nothing changes. Otherwise z selects which
     * flag set to turn on, and a fixed system UI visibility is applied.
     */
    public final void setFullscreenMode(boolean z) {
        Window window = getWindow();
        if (DeviceConstants.AT_LEAST_R) {
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
            controller.setAppearanceLightStatusBars(false);
            controller.setAppearanceLightNavigationBars(false);
            return;
        }
        View decorView = window.peekDecorView();
        if (decorView == null) {
            return;
        }
        int flags = !z ? 201326592 : 134217728;
        if (DeviceConstants.AT_LEAST_P) {
            CompatApi.allowDisplayCutout(window.getAttributes());
        }
        setWindowFlagEnabled(flags, true);
        decorView.setSystemUiVisibility(5888);
    }

    /**
     * Result of a full-size download: str is the item id, str2 the image URL, str3 the file name,
     * and i an error code when drawable is null. The result is dropped if the activity was
     * destroyed, the item changed, or the name is no longer pending. Removing the name first lets
     * a retry queue it again.
     */
    @Override
    public final void onDialogShown(String str, String str2, String str3, Drawable drawable, int i) {
        DialogBuilder downloadErrorDialog;
        ChatContent item = adItem;
        List list = getImageList();
        if (destroyed || item == null || !StringsKt.equals(item.id, str, false) || !list.contains(str3)) {
            return;
        }
        list.remove(str3);
        dismissDialog();
        if (drawable == null) {
            Resources resources = getResources();
            int i2 = StringIds.ImageDownloadErrorMsg;
            // Error code 1 shows OutOfMemory, 2 shows ErrorSaveImage, 3 shows ErrorDecodeImage,
            // and any other code keeps the generic download message.
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        i2 = StringIds.ErrorDecodeImage;
                    }
                } else {
                    i2 = StringIds.ErrorSaveImage;
                }
            } else {
                i2 = StringIds.OutOfMemory;
            }
            downloadErrorDialog = DialogBuilderPool.obtain(resources.getString(i2));
            downloadErrorDialog.positiveText = resources.getString(StringIds.DoRepeat);
            downloadErrorDialog.neutralText = resources.getString(StringIds.Back);
            // The retry button's listener gets the same id, URL and file name, so a retry repeats
            // this exact request.
            downloadErrorDialog.positiveListener = new ConfirmClickListener3(this, str, str2, str3, 0);
            downloadErrorDialog.cancelWhich = -2;
            enqueueDialog(downloadErrorDialog);
            return;
        }
        scheduleUpdate();
        PageViews views = previewHolder;
        if (views == null) {
            return;
        }
        AdPagerAdapter adapter = (AdPagerAdapter) views.pager.getAdapter();
        // With no adapter set, the preview is not open yet, so it is opened now with this image.
        // When an adapter exists, only the matching page is updated further down.
        if (adapter == null) {
            setFullscreenMode(false);
            ViewUtils.setVisibilityIfChanged(0, views.backView);
            ImageView iconView = views.backIcon;
            if (iconView.getDrawable() == null) {
                AppUtils.setImageTinted(iconView, DrawableRes.ic_actionbar_angle);
            }
            ViewPager pager = views.pager;
            ViewUtils.setVisibilityIfChanged(0, pager);
            // Unlike applyDarkSystemBars, content here draws behind the bars, and the bars take
            // the half-transparent action bar color so the pager fills the screen.
            if (DeviceConstants.AT_LEAST_R) {
                Window window = getWindow();
                WindowCompat.setDecorFitsSystemWindows(window, false);
                int color = getColorCompat(ColorRes.actionbar_background_half);
                window.setStatusBarColor(color);
                window.setNavigationBarColor(color);
                CompatApi.allowDisplayCutout(window.getAttributes());
                new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(false);
            }
            pager.setAlpha(1.0f);
            // The detail container is made invisible and fully transparent rather than removed.
            // onBackPressed and handleDragRelease rely on this to bring it back.
            View container = previewContainer;
            if (container != null) {
                ViewUtils.setVisibilityIfChanged(4, container);
                container.setAlpha(0.0f);
            }
            String[] images = item.images;
            ArrayList pendingUrls = new ArrayList();
            if (images == null || images.length == 0) {
                return;
            }
            int length = images.length;
            int startPosition = 0;
            // Example: images ["x/a.jpg", "", "x/b.jpg"] with str3 "b.jpg" gives pendingUrls
            // ["x/a.jpg", "x/b.jpg"] and startPosition 1. The empty entry is skipped, so the index
            // is never the one in images. Each valid URL is also queued for full-size download.
            for (int i7 = 0; i7 < length; i7++) {
                String imageUrl = images[i7];
                if (imageUrl == null || imageUrl.length() == 0) {
                    continue;
                } else {
                    int lastSlash = imageUrl.lastIndexOf('/');
                    if (lastSlash < 0 || lastSlash >= imageUrl.length()) {
                        continue;
                    } else {
                        queueImageDownloadForPath(imageUrl);
                        String fileName = imageUrl.substring(lastSlash + 1);
                        pendingUrls.add(imageUrl);
                        // startPosition is the index in pendingUrls whose file name equals str3,
                        // or 0 when none matches.
                        if (Intrinsics.areEqual(str3, fileName)) {
                            startPosition = pendingUrls.size() - 1;
                        }
                    }
                }
            }
            // The finished drawable goes to the adapter along with the start position, and the
            // pager jumps there without animation.
            AdPagerAdapter adPagerAdapter = new AdPagerAdapter(this, pendingUrls, drawable, startPosition);
            pager.setAdapter(adPagerAdapter);
            pager.setCurrentItem(startPosition, false);
            return;
        }
        // Pages are found by raw URL, which matches because queueImageDownloadForPath passes the
        // same raw URL that ends up here as str2.
        int index = adapter.imageUrls.indexOf(str2);
        if (index < 0) {
            return;
        }
        ViewGroup viewGroup = adapter.recycledFrames.get(index);
        if (viewGroup == null) {
            return;
        }
        // Each page frame holds a loader view at index 0, which is hidden here, and the image at
        // index 1.
        View loaderView = viewGroup.getChildAt(1);
        ImageView imageView2 = null;
        if (loaderView instanceof ImageView) {
            imageView2 = (ImageView) loaderView;
        }
        if (imageView2 == null) {
            return;
        }
        viewGroup.getChildAt(0).setVisibility(View.GONE);
        imageView2.setImageDrawable(drawable);
        // A view with no tag gets a new zoomer. For a view that already has one, its
        // ScaleController's matrix is rebuilt for the new drawable.
        if (imageView2.getTag() == null) {
            adapter.attachZoomer(imageView2);
        } else {
            ArrayList arrayList = (ArrayList) adapter.loaders;
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                ScaleController next = (ScaleController) iterator.next();
                if (Intrinsics.areEqual(next.getImageView(), imageView2)) {
                    next.updateBaseMatrix();
                    next.resetMatrix();
                    // Zoom levels are derived from the fit scale: min = fit, mid = max(2·fit, 2),
                    // max = max(3·fit, 3). For example, fit 0.5 gives 0.5/2/3, and fit 1.5 gives
                    // 1.5/3/4.5. Each checkZoomLevels call is given the triple as it will be after
                    // the next assignment, in the order max, then mid, then min.
                    float key = next.getFitScale();
                    float d = 3 * key;
                    ScaleController.checkZoomLevels(next.minScale, next.midScale, Math.max(d, 3.0f));
                    next.maxScale = Math.max(d, 3.0f);
                    float d2 = key * 2;
                    ScaleController.checkZoomLevels(next.minScale, Math.max(d2, 2.0f), next.maxScale);
                    next.midScale = Math.max(d2, 2.0f);
                    ScaleController.checkZoomLevels(key, next.midScale, next.maxScale);
                    next.minScale = key;
                }
            }
        }
    }

    @Override
    public final void onAlertShown(Drawable drawable, String str, String str2) {
        boolean downloadFailed;
        IdentifiedEntity item = adItem;
        List pendingList = pendingImages;
        if (destroyed || item == null || str.length() == 0 || !Intrinsics.areEqual(str, item.id)) {
            return;
        }
        Collection c = (Collection) pendingList;
        if (c == null || c.isEmpty()) {
            return;
        }
        // Despite its name, this flag ends up true only when every pending view matched str2 and
        // was removed. If any view did not match, the method returns and the strip is kept for
        // later results.
        downloadFailed = true;
        for (int i2 = pendingList.size() - 1; i2 >= 0; i2--) {
            ImageView imageView = (ImageView) pendingList.get(i2);
            Object imageTag = imageView.getTag();
            TextStyleTag tag = null;
            if (imageTag instanceof TextStyleTag) {
                tag = (TextStyleTag) imageTag;
            }
            if (tag == null || !Intrinsics.areEqual(str2, tag.key)) {
                downloadFailed = false;
            } else {
                pendingList.remove(i2);
                if (drawable == null || (drawable instanceof PendingDrawable)) {
                    imageView.setImageResource(buildStoreSourceIds ? DrawableRes.loading_image_white : DrawableRes.loading_image);
                } else {
                    imageView.setImageDrawable(drawable);
                }
            }
        }
        if (!downloadFailed) {
            return;
        }
        pendingImages = null;
        HorizontalScrollView scrollView = imagesScroll;
        ViewGroup container = imagesContent;
        if (scrollView == null || container == null) {
            return;
        }
        // The strip is hidden only when no child is visible, the same check that applyCachedImages
        // makes.
        for (int i = container.getChildCount() - 1; -1 < i; i--) {
            View child = container.getChildAt(i);
            if (child != null && child.getVisibility() == 0) {
                return;
            }
        }
        ViewUtils.setVisibilityIfChanged(8, scrollView);
        imagesScroll = null;
        pendingImages = null;
    }

    @Override
    public final void toggleImagesVisibility() {
        PageViews views = previewHolder;
        if (views == null) {
            return;
        }
        View images = views.backView;
        if (images == null) {
            return;
        }
        ViewUtils.setVisibilityIfChanged(images.getVisibility() == 0 ? 4 : 0, images);
    }

    @Override
    public final void onStartCheck() {
        // paused is read before the super call so it holds the state before this start. The cached
        // thumbnails are retried only when coming back from a pause with the layout already in
        // place.
        boolean wasPaused = paused;
        super.onStartCheck();
        if (wasPaused && contentViewSet && !isFinishing()) {
            applyCachedImages();
        }
    }

    @Override
    public final boolean isNavigationBlocked() {
        return true;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // A result of RESULT_OK (-1) for request 1 is passed on to the caller, and the screen
        // closes.
        if (i == 1 && i2 == -1) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        View container = previewContainer;
        if (container == null) {
            return;
        }
        if (container.getVisibility() == 0) {
            finish();
            return;
        }
        container.setVisibility(View.VISIBLE);
        applyDarkSystemBars();
        PageViews holder = previewHolder;
        if (holder != null) {
            ViewPager pager = holder.pager;
            if (pager.getVisibility() == 8 || pager.getAlpha() != 1.0f) {
                return;
            }
            handleDragRelease(0.1f);
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        boolean mine;
        ChatContent newItem;
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent != null) {
                if (Build.VERSION.SDK_INT >= 34) {
                    newItem = (ChatContent) ParcelExtras.getItemFromIntent(intent);
                } else {
                    Parcelable extra = intent.getParcelableExtra("item");
                    newItem = extra instanceof ChatContent ? (ChatContent) extra : null;
                }
            } else {
                newItem = null;
            }
            if (newItem == null) {
                ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
                finish();
                return;
            }
            // Reached only with a non-null intent, because a null intent leaves newItem null and
            // the method returns above.
            mine = intent.getBooleanExtra("mine", false);
            if (Build.VERSION.SDK_INT >= 34) {
                this.adCategory = (Category) (Parcelable) ParcelExtras.getCategoryFromIntent(intent);
            } else {
                Parcelable category = intent.getParcelableExtra("category");
                this.adCategory = category instanceof Category ? (Category) category : null;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 34) {
                newItem = (ChatContent) ParcelExtras.getItemFromBundle(savedInstanceState);
            } else {
                Parcelable item = savedInstanceState.getParcelable("item");
                newItem = item instanceof ChatContent ? (ChatContent) item : null;
            }
            if (newItem == null) {
                ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
                finish();
                return;
            }
            mine = savedInstanceState.getBoolean("mine", false);
            if (Build.VERSION.SDK_INT >= 34) {
                this.adCategory = (Category) (Parcelable) ParcelExtras.getCategoryFromBundle(savedInstanceState);
            } else {
                Parcelable category2 = savedInstanceState.getParcelable("category");
                this.adCategory = category2 instanceof Category ? (Category) category2 : null;
            }
        }
        String id = newItem.id;
        if (id == null || id.length() == 0) {
            ToastHelper.showResource(this, StringIds.ErrorTryAgain, false);
            finish();
            return;
        }
        applyDarkSystemBars();
        this.adItem = newItem;
        this.isMine = mine;
        // The user's own ad gets the layout with edit, prolong and cancel. Other ads get call,
        // message and the preview pager.
        int layoutRes = mine ? LayoutIds.ad_mine : LayoutIds.ad;
        setContentViewSafe(layoutRes);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.adItem = null;
        this.previewContainer = null;
        this.editButton = null;
        this.prolongButton = null;
        this.cancelButton = null;
        this.pendingImages = null;
        this.previewHolder = null;
        this.imageList = null;
        this.adCategory = null;
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!contentViewSet) {
            return;
        }
        ChatContent item = adItem;
        String itemId;
        if (item != null) {
            itemId = item.id;
        } else {
            itemId = null;
        }
        if (itemId == null || itemId.length() == 0) {
            contentViewSet = false;
            finish();
            return;
        }
        View container = findViewById(ResourceIds.Container);
        XScrollView scroll = (XScrollView) container.findViewById(ResourceIds.Scroll);
        View bottomShadow = container.findViewById(ResourceIds.BottomShadow);
        View content = scroll.findViewById(ResourceIds.Content);
        HorizontalScrollView images = (HorizontalScrollView) content.findViewById(ResourceIds.Images);
        ViewGroup imagesGroup = (ViewGroup) images.findViewById(ResourceIds.ImagesContent);
        View imageContainer1 = imagesGroup.findViewById(ResourceIds.Container1);
        ImageView imageView1 = (ImageView) imageContainer1.findViewById(ResourceIds.Image1);
        View imageContainer2 = imagesGroup.findViewById(ResourceIds.Container2);
        ImageView imageView2 = (ImageView) imageContainer2.findViewById(ResourceIds.Image2);
        View imageContainer3 = imagesGroup.findViewById(ResourceIds.Container3);
        ImageView imageView3 = (ImageView) imageContainer3.findViewById(ResourceIds.Image3);
        TextView nameView = (TextView) content.findViewById(ResourceIds.Name);
        TextView dateTimeView = (TextView) content.findViewById(ResourceIds.DateTime);
        TextView priceView = (TextView) content.findViewById(ResourceIds.Price);
        TextView commentView = (TextView) content.findViewById(ResourceIds.Comment);
        TextView statusView = (TextView) content.findViewById(ResourceIds.Status);
        TextView status2View = (TextView) content.findViewById(ResourceIds.Status2);
        View actions = container.findViewById(ResourceIds.Actions);
        // Gives the scroll view the bottom shadow as its indicator. The container is stored for
        // the back and drag logic.
        scroll.indicator = bottomShadow;
        previewContainer = container;
        ChatContentRef cache = item.content;
        showScreenTitle(StringIds.Advertisement);
        String title;
        // Without content, the date, price and comment rows are hidden and title stays null, so
        // the message button later gets a null title.
        if (cache == null) {
            dateTimeView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            commentView.setVisibility(View.GONE);
            title = null;
        } else {
            title = cache.title;
            nameView.setText(title);
            TextView[] nameViews = {nameView};
            Object obj7 = TypefaceHelper.tagLock;
            float textScale = App.titleScale;
            Typeface typeface = TypefaceHelper.altTypeface;
            TextView[] scaledViews = Arrays.copyOf(nameViews, 1);
            boolean hasDateLine = false;
            TypefaceHelper.applyTypefaceScaled(textScale, false, typeface, scaledViews);
            String date = cache.dateTime;
            if (date != null && date.length() != 0) {
                // An unparsable date hides its row. For a parsed one, the TimedFlag's enabled flag
                // chooses the full date-time format over the long date format. hasDateLine records
                // whether a date is shown.
                TimedFlag objDate = parseDateTime(date);
                if (objDate == null) {
                    ViewUtils.setVisibilityIfChanged(8, dateTimeView);
                } else {
                    ViewUtils.setVisibilityIfChanged(0, dateTimeView);
                    StringBuilder builder = ViewUtils.getScratchBuilder();
                    builder.setLength(0);
                    if (objDate.enabled) {
                        RelativeTimeFormatter.appendFullDateTimeRu(objDate.timestamp);
                    } else {
                        RelativeTimeFormatter.appendDateLong(objDate.timestamp);
                    }
                    dateTimeView.setText(builder.toString());
                    TypefaceHelper.resetMain(dateTimeView);
                    hasDateLine = true;
                }
            } else {
                ViewUtils.setVisibilityIfChanged(8, dateTimeView);
                hasDateLine = false;
            }
            String price = cache.price;
            // An empty price or the exact string "0" hides the price row.
            if (price != null && price.length() != 0 && !Intrinsics.areEqual("0", price)) {
                StringBuilder sb7 = ViewUtils.getScratchBuilder();
                sb7.setLength(0);
                sb7.append(price);
                // Group the digits in threes with non-breaking spaces.
                for (int position = sb7.length() - 3; position > 0; position -= 3) {
                    sb7.insert(position, '\u00a0');
                }
                // The bullet separator is added only when a date is shown, because the price
                // follows the date.
                if (hasDateLine) {
                    sb7.insert(0, " \u2022 ");
                }
                String currency = App.currencySymbol;
                if (currency != null) {
                    sb7.append('\u00a0');
                    sb7.append(currency);
                }
                priceView.setText(sb7.toString());
                TypefaceHelper.resetMain(priceView);
            } else {
                priceView.setVisibility(View.GONE);
            }
            String comment = cache.comment;
            if (comment != null && comment.length() != 0) {
                commentView.setText(comment);
                TypefaceHelper.resetRegular(commentView);
                try {
                    // Emails link to mailto:, web URLs link as they are, and phone numbers link to
                    // tel: through the match and transform filters.
                    Linkify.addLinks(commentView, AppUtils.emailPattern(), "mailto:");
                    Linkify.addLinks(commentView, AppUtils.webUrlPattern(), null);
                    Linkify.addLinks(commentView, AppUtils.phonePattern(), "tel:", AppUtils.phoneMatchFilter, Linkify.sPhoneNumberTransformFilter);
                } catch (Throwable throwable) {
                    // Links are optional; the plain text stays.
                }
            } else {
                commentView.setVisibility(View.GONE);
            }
        }
        String status = item.status;
        if (status != null && status.length() != 0) {
            statusView.setText(status);
            TypefaceHelper.resetRegular(statusView);
        } else {
            statusView.setVisibility(View.GONE);
        }
        String status2 = item.status2;
        if (status2 != null && status2.length() != 0) {
            status2View.setText(status2);
            TypefaceHelper.resetRegular(status2View);
        } else {
            status2View.setVisibility(View.GONE);
        }
        boolean isMine = this.isMine;
        // Both lists hold the three slots in the same order, so an index into one matches the
        // other.
        List imageViews = CollectionsKt.mutableListOf(new ImageView[]{imageView1, imageView2, imageView3});
        List containerList = CollectionsKt.mutableListOf(new View[]{imageContainer1, imageContainer2, imageContainer3});
        String[] imageUrls = item.images;
        int loadedCount;
        boolean noneCached;
        if (imageUrls != null && imageUrls.length != 0) {
            // The qualifier string is read from resources once and then kept in
            // AppSettings.adQualifier. It is appended to the file name to form the cache key and
            // to the URL to form the load URL.
            String imageQualifiers = AppSettings.adQualifier;
            if (imageQualifiers == null) {
                imageQualifiers = getString(StringIds.ad_qualifier);
                AppSettings.adQualifier = imageQualifiers;
            }
            LinkedHashMap imageWindowMap = app.AppUtils.getHistoryMap();
            int length = imageUrls.length;
            int size = imageViews.size();
            StringBuilder builder = ViewUtils.getScratchBuilder();
            noneCached = true;
            int urlIndex = 0;
            loadedCount = 0;
            // Slots holding a cached image are removed from both lists, and size shrinks. Waiting
            // slots stay at the front, and loadedCount counts them. Example: three URLs where the
            // first is cached, the second is not, and the third is cached remove view1, keep view2
            // at index 0 (loadedCount 1), remove view3, and end with imageViews [view2].
            while (urlIndex < length && loadedCount < size) {
                String imageUrl = imageUrls[urlIndex];
                if (imageUrl != null && imageUrl.length() != 0) {
                    int lastSlash = imageUrl.lastIndexOf('/');
                    if (lastSlash >= 0 && lastSlash < imageUrl.length()) {
                        String fileName = imageUrl.substring(lastSlash + 1);
                        builder.setLength(0);
                        builder.append(fileName);
                        builder.append(imageQualifiers);
                        String key = builder.toString();
                        Drawable cachedDrawable = (Drawable) imageWindowMap.get(key);
                        if (cachedDrawable != null && !(cachedDrawable instanceof PendingDrawable)) {
                            ImageView imageView = (ImageView) imageViews.remove(loadedCount);
                            View borderedContainerView = (View) containerList.remove(loadedCount);
                            size--;
                            // The tag has a null URL, so applyCachedImages never retries this
                            // view, and it is never added to pendingImages.
                            imageView.setTag(new TextStyleTag(key, null));
                            imageView.setImageDrawable(cachedDrawable);
                            borderedContainerView.setBackgroundResource(buildStoreSourceIds ? DrawableRes.image_border_white : DrawableRes.image_border);
                            // Only other users' ads get a tap listener on their thumbnails.
                            if (!isMine) {
                                imageView.setOnClickListener(new DownloadClickListener(this, itemId, imageUrl, fileName));
                            }
                            noneCached = false;
                        } else {
                            ImageView imageView = (ImageView) imageViews.get(loadedCount);
                            View borderedContainerView = (View) containerList.get(loadedCount);
                            builder.setLength(0);
                            builder.append(imageUrl);
                            builder.append(imageQualifiers);
                            String qualifiedUrl = builder.toString();
                            imageView.setTag(new TextStyleTag(key, qualifiedUrl));
                            int loadingImage;
                            int imageBorder;
                            if (buildStoreSourceIds) {
                                loadingImage = DrawableRes.loading_image_white;
                                imageBorder = DrawableRes.image_border_white;
                            } else {
                                loadingImage = DrawableRes.loading_image;
                                imageBorder = DrawableRes.image_border;
                            }
                            imageView.setImageResource(loadingImage);
                            borderedContainerView.setBackgroundResource(imageBorder);
                            if (!isMine) {
                                imageView.setOnClickListener(new DownloadClickListener(this, itemId, imageUrl, fileName));
                            }
                            // The cast holds because this branch runs only when cachedDrawable is
                            // null or a PendingDrawable. A pending one is requested again only if
                            // needsReload returns true.
                            if (cachedDrawable == null || ((PendingDrawable) cachedDrawable).needsReload()) {
                                MainThread.runOnMain(new TaskRunnable(this, itemId, qualifiedUrl, key, 0));
                            }
                            loadedCount++;
                        }
                    }
                }
                urlIndex++;
            }
        } else {
            loadedCount = 0;
            noneCached = true;
        }
        // The strip is hidden when no slot waits and no image came from the cache, for example
        // when there are no URLs or every URL lacks a slash.
        if (loadedCount <= 0 && noneCached) {
            images.setVisibility(View.GONE);
        } else {
            int result = imageViews.size();
            if (loadedCount > 0) {
                imagesScroll = images;
                imagesContent = imagesGroup;
                // When fewer slots wait than remain, pendingImages is a subList view. Removing
                // from it also removes from imageViews. Example: one uncached URL leaves three
                // slots with loadedCount 1, so pendingImages is the first slot, and containers 1
                // and 2 are hidden.
                pendingImages = result > loadedCount ? imageViews.subList(0, loadedCount) : imageViews;
            }
            // Every slot past the waiting ones was never used, so its container is hidden.
            for (int index = loadedCount; index < result; index++) {
                ((View) containerList.get(index)).setVisibility(View.GONE);
            }
            images.setOnTouchListener(new TouchTimestampListener());
        }
        if (isMine) {
            Button editView = (Button) actions.findViewById(ResourceIds.Edit);
            Button prolongView = (Button) actions.findViewById(ResourceIds.Prolong);
            Button cancelButton2 = (Button) actions.findViewById(ResourceIds.Cancel);
            this.editButton = editView;
            editView.setOnClickListener(new DialogClickHandler2(0, this, item));
            // The prolong button needs userLevel above 1. When flag bit 2 is clear, it becomes
            // Publish. When bits 2 and 1 are both set, it keeps its text. When bit 2 is set
            // without bit 1, it is disabled. In every action case the listener mode is 2.
            int flags = item.flags;
            if (App.userLevel > 1) {
                if ((flags & 2) == 0) {
                    prolongView.setText(StringIds.Publish);
                    prolongView.setOnClickListener(new AdClickListener(this, itemId, 2));
                    this.prolongButton = prolongView;
                } else if ((flags & 1) != 0) {
                    prolongView.setOnClickListener(new AdClickListener(this, itemId, 2));
                    this.prolongButton = prolongView;
                } else {
                    // A disabled prolong button is not stored in prolongButton, so
                    // setControlsEnabled never turns it back on.
                    prolongView.setEnabled(false);
                }
            } else {
                prolongView.setEnabled(false);
            }
            TypefaceHelper.resetTitleDefault(editView, prolongView);
            // Cancel, with listener mode 1, is offered only when flag bit 2 is set. Otherwise the
            // button is hidden and cancelButton stays null.
            if ((flags & 2) == 0) {
                cancelButton2.setVisibility(View.GONE);
            } else {
                this.cancelButton = cancelButton2;
                cancelButton2.setOnClickListener(new AdClickListener(this, itemId, 1));
                TypefaceHelper.resetTitleDefault(cancelButton2);
            }
        } else {
            Button callView = (Button) actions.findViewById(ResourceIds.Call);
            Button messageView = (Button) actions.findViewById(ResourceIds.NewMessage);
            // The call button appears only when there is a phone number. The message button is
            // hidden when flag bit 4 is set.
            String phone = item.phone;
            if (phone != null && phone.length() != 0) {
                callView.setOnClickListener(new AdClickListener(this, phone, 0));
            } else {
                callView.setVisibility(View.GONE);
            }
            if ((item.flags & 4) == 0) {
                messageView.setOnClickListener(new TagLinkClickListener(this, itemId, title));
            } else {
                messageView.setVisibility(View.GONE);
            }
            TypefaceHelper.resetTitleDefault(callView, messageView);
            View previewBack = findViewById(ResourceIds.PreviewBack);
            previewBack.setOnClickListener(this);
            ViewPager pager13 = (ViewPager) findViewById(ResourceIds.viewpager);
            // Only the full-size preview is built for other users' ads, so previewHolder exists
            // only on this path. setFullscreenMode(true) then applies this screen's fullscreen
            // window flags and dark system-bar appearance.
            pager13.setOffscreenPageLimit(1);
            pager13.setPageMargin(pager13.getResources().getDimensionPixelOffset(Dimens.ad_viewPager_margin));
            pager13.addOnPageChangeListener(new PageRefreshListener(pager13));
            previewHolder = new PageViews(previewBack, (ImageView) previewBack.findViewById(ResourceIds.PreviewBackIcon), pager13);
            setFullscreenMode(true);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("item", adItem);
        outState.putParcelable("category", adCategory);
        outState.putBoolean("mine", isMine);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        super.onServiceConnected(componentName, binder);
        if (contentViewSet) {
            applyCachedImages();
        }
    }

}
