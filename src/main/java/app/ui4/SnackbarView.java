/*
 * Shows one message at a time in a snackbar container found inside a given view, sliding and
 * fading it in and out over 300 ms. show() fills in the text, color, background and optional
 * action from a ParcelableRecord. It also schedules hideTask on the main thread when the record's
 * flags give a positive delay in milliseconds. Dismissing clears the current message, cancels the
 * scheduled hide and runs it at once. Before that, it may ask the callback activity to check the
 * connection, at most once a minute. This class reads queue but never fills it.
 */
package app.ui4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;

import activities.BaseActivity2;
import app.AppUtils;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.ResourceIds;
import app.sound.DeviceConstants;
import app.sound.TaskRunner;
import app.ui.ClickAction2;

public final class SnackbarView {
    public final Context context;
    public final View container;
    public final TextView messageView;
    public final TextView actionView;
    public final AnimationSet showAnimation;
    public final AnimationSet hideAnimation;
    public ParcelableRecord currentMessage;
    public SnackbarCallback callback;
    public final ArrayList<ParcelableRecord> queue = new ArrayList<>();
    public final TaskRunner hideTask = new TaskRunner(this, 14);

    // true if the shown or any queued message has no extra
    public final boolean hasQueued() {
        ParcelableRecord current = this.currentMessage;
        ArrayList<ParcelableRecord> queue = this.queue;
        // Example: if the shown message has an extra, the answer depends only on the queue, which
        // is scanned from last to first. An empty queue gives false.
        if (current != null && current.extra == null) {
            return true;
        }
        int i = queue.size() - 1;
        if (i >= 0) {
            while (true) {
                int next = i - 1;
                if (queue.get(i).extra == null) {
                    return true;
                }
                if (next < 0) {
                    return false;
                }
                i = next;
            }
        }
        return false;
    }

    public final void dismissCurrent() {
        ParcelableRecord current = this.currentMessage;
        if (current != null) {
            this.onDismissed(current);
        }

    }

    public final void onDismissed(ParcelableRecord message) {
        SnackbarCallback callback = this.callback;
        if (callback != null) {
            // The callback must be a BaseActivity2, or this cast throws.
            BaseActivity2 activity = (BaseActivity2) callback;
            long now = SystemClock.elapsedRealtime();
            // at most once a minute
            if (now >= BaseActivity2.nextCheckTime && AppUtils.canCheckConnection()) {
                BaseActivity2.nextCheckTime = now + 60000L;
                activity.checkConnection();
            }
        }

        this.currentMessage = null;
        TaskRunner hideTask = this.hideTask;
        // Cancelling first keeps the delayed hide scheduled by show() from running again after
        // this immediate run.
        MainThread.cancelOnMain(hideTask);
        hideTask.run();
    }

    public final void show(ParcelableRecord message) {
        int drawable;
        ColorStateList stateList;
        // Index 1 selects the dark background; any other value gets the default one.
        if (message.index == 1) {
            drawable = DrawableRes.sb__bkgnd_dark;
        } else {
            drawable = DrawableRes.sb__bkgnd;
        }

        View container = this.container;
        container.setBackgroundResource(drawable);
        container.setVisibility(View.VISIBLE);
        this.currentMessage = message;
        TextView tv = this.messageView;
        tv.setText(message.name);
        Context context = this.context;
        Resources resources = context.getResources();
        // The theme-aware overload resolves theme attributes in the color list. The same list
        // colors both the message and the action.
        if (DeviceConstants.ALWAYS_ON_B) {
            stateList = resources.getColorStateList(ColorRes.sb__text_color_error, context.getTheme());
        } else {
            stateList = resources.getColorStateList(ColorRes.sb__text_color_error);
        }

        tv.setTextColor(stateList);
        TextView actionView = this.actionView;
        String label = message.label;
        if (label == null) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(label);
            // count is used as the drawable resource placed before the label; 0 means no drawable.
            actionView.setCompoundDrawablesWithIntrinsicBounds(message.count, 0, 0, 0);
            actionView.setTextColor(stateList);
        }

        AnimationSet showAnimation = this.showAnimation;
        // The show duration is set on every call, while the hide duration is set once in the
        // constructor.
        showAnimation.setDuration(300L);
        container.startAnimation(showAnimation);
        int delay = message.flags;
        // A delay of zero or less keeps the message up until it is dismissed.
        if (delay > 0) {
            MainThread.runOnMainDelayed(this.hideTask, (long) delay);
        }

    }

    public SnackbarView(Context context, View view) {
        this.context = context;
        View container = view.findViewById(ResourceIds.snackContainer);
        // Hidden until the first show().
        container.setVisibility(View.GONE);
        // One click action instance serves both the container and the action button.
        ClickAction2 clickAction = new ClickAction2(this, 2);
        container.setOnClickListener(clickAction);
        this.container = container;
        this.messageView = (TextView) view.findViewById(ResourceIds.snackMessage);
        TextView actionView = (TextView) view.findViewById(ResourceIds.snackButton);
        actionView.setOnClickListener(clickAction);
        this.actionView = actionView;
        TypefaceHelper.resetRegular(this.messageView);
        TypefaceHelper.resetMain(this.actionView);
        AnimationSet showSet = new AnimationSet(false);
        // Type 2 is RELATIVE_TO_PARENT and type 1 is RELATIVE_TO_SELF, so the bar slides up from
        // one of its own heights below its place, with no horizontal movement.
        TranslateAnimation slideIn = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 1.0F, 1, 0.0F);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        showSet.addAnimation(slideIn);
        showSet.addAnimation(fadeIn);
        this.showAnimation = showSet;
        AnimationSet hideSet = new AnimationSet(false);
        // This mirrors the show slide, moving down by one own height while fading out.
        TranslateAnimation slideOut = new TranslateAnimation(2, 0.0F, 2, 0.0F, 1, 0.0F, 1, 1.0F);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
        hideSet.addAnimation(slideOut);
        hideSet.addAnimation(fadeOut);
        hideSet.setDuration(300L);
        // The listener receives both this view and the container to act when the hide animation
        // runs.
        hideSet.setAnimationListener(new AnimationQueueListener(this, this.container));
        this.hideAnimation = hideSet;
        TypefaceHelper.resetRegular(this.messageView);
        TypefaceHelper.resetMain(this.actionView);
    }
}
