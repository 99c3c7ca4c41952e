/*
 * Supplies one value for a MessageListAdapter as a no-argument Kotlin function chosen by mode.
 * Mode 0 returns the manager-room status string. Modes 1 and 2 return a ForegroundColorSpan. Any
 * other mode returns the chat status drawable. When the adapter's showHeaders flag is set, the
 * alternate resources subtle_white, chat_addressed_to_light and chat_status_night are used
 * instead.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.StringIds;

import activities.BaseActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StatusProvider extends Lambda implements Function0 {
    public final int mode;
    public final MessageListAdapter state;

    public StatusProvider(MessageListAdapter adapter, int i) {
        super(0);
        this.mode = i;
        this.state = adapter;
    }

    public final ForegroundColorSpan buildStatusSpan() {
        int i = this.mode;
        int activeGreen = ColorRes.green900;
        MessageListAdapter state = this.state;
        switch (i) {
            // Mode 1 colors the span with subtle, or with subtle_white when headers are shown.
            case 1: {
                ItemCallbacks callbacks = (ItemCallbacks) state.activity;
                int indigo = state.showHeaders ? ColorRes.subtle_white : ColorRes.subtle;
                activeGreen = ((BaseActivity) callbacks).getColorCompat(indigo);
                return new ForegroundColorSpan(activeGreen);
            }
            // Every mode other than 1 starts from green900 and switches to chat_addressed_to_light
            // when headers are shown; the activity then resolves the resource id to a color.
            default: {
                ItemCallbacks callbacks = (ItemCallbacks) state.activity;
                if (state.showHeaders) {
                    activeGreen = ColorRes.chat_addressed_to_light;
                }
                activeGreen = ((BaseActivity) callbacks).getColorCompat(activeGreen);
                return new ForegroundColorSpan(activeGreen);
            }
        }
    }

    @Override
    public final Object invoke() {
        Drawable drawable;
        int i = this.mode;
        MessageListAdapter state = this.state;
        switch (i) {
            case 0:
                return state.activity.getString(StringIds.ManagerRoomStatusMessage);
            case 1:
                return buildStatusSpan();
            case 2:
                return buildStatusSpan();
            default:
                int mainstatus = state.showHeaders ? DrawableRes.chat_status_night : DrawableRes.chat_status;
                drawable = state.activity.getDrawable(mainstatus);
                // getDrawable may return null; checkNotNull turns that into an exception here
                // rather than handing null to the caller.
                Intrinsics.checkNotNull(drawable);
                return drawable;
        }
    }
}
