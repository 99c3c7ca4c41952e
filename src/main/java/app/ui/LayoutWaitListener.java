package app.ui;

import activities.BaseActivity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot listener. On the first layout it swaps itself for a ChatResizeListener on the same
 * observer, unless the activity is destroyed.
 */
public final class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener  {

    public final View anchor;
    public final BaseActivity activity;
    public final ChatState callback;

    public LayoutWaitListener(View view, BaseActivity baseActivity, ChatState chatState) {
        this.anchor = view;
        this.activity = baseActivity;
        this.callback = chatState;
    }

    @Override
    public final void onGlobalLayout() {

        ViewTreeObserver observer = this.anchor.getViewTreeObserver();
        // Removed first, so it never fires twice, even when nothing is installed.
        observer.removeOnGlobalLayoutListener(this);
        if (!this.activity.destroyed) {
            ChatState chatState = this.callback;
            ChatResizeListener keyboard = new ChatResizeListener(chatState, chatState, this.anchor);
            observer.addOnGlobalLayoutListener(keyboard);
        }
    }
}
