/*
 * Supplies one action-bar button whose title, icon and click behaviour all depend on an integer
 * kind. Kind 0 reloads a WebView. Kind 1 opens the login help screen from a login messages screen.
 * Any other value opens the help screen for the current message thread. The stored view is cast to
 * a different type for each kind, so the kind and the object passed to the constructor must agree
 * or the cast in performAction fails. getTitleRes and getIconRes follow the same kinds, and every
 * value other than 0 shares the complaint title and the warning icon.
 */
package app.ui;

import activities.HelpActivity;
import activities.LoginHelpActivity;
import activities.LoginMessagesActivity;
import activities.MessagesActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.model.ThreadItem;
import app.resources.DrawableRes;
import app.resources.StringIds;
import com.markupartist.android.widget.ActionBar;
import kotlin.jvm.internal.Intrinsics;

public final class ActionHandler implements ActionBar.Action {
    /**
     * Host object, cast per kind: a WebView for 0, a LoginMessagesActivity for 1, and a
     * MessagesActivity for any other value.
     */
    public final KeyEvent.Callback view;
    public final int kind;

    public ActionHandler(KeyEvent.Callback view, int i){
        kind = i;
        this.view=view;
    }

    @Override
    public int getTitleRes(){
        switch (kind) {
            case 0:
                return StringIds.Refresh;
            case 1:
                return StringIds.Complain;
            default:
                return StringIds.Complain;
        }
    }

    @Override
    public int getIconRes(){
        // Must stay in step with getTitleRes and performAction, so each kind gets a matching
        // title, icon and behaviour.
        switch (kind) {
            case 0:
                return DrawableRes.action_refresh;
            case 1:
                return DrawableRes.ic_warning_18px;
            default:
                return DrawableRes.ic_warning_18px;
        }
    }

    @Override
    public void performAction(View view) {
        switch (kind) {
                case 0:
                        // The clicked action view is hidden before the page
                        // reloads.
                        ViewUtils.setVisibilityIfChanged(View.GONE, view);
                        ((WebView) this.view).reload();
                    break;
            case 1: {
                LoginMessagesActivity activity=(LoginMessagesActivity)this.view;
                        Intent intent = new Intent(activity, LoginHelpActivity.class);
                        // The login help screen always gets the fixed id MANAGER. The saved result
                        // extras are forwarded under "result" only when they exist.
                        intent.putExtra("id", "MANAGER");
                        Bundle resultExtras = activity.resultExtras;
                        if (resultExtras != null) {
                            intent.putExtra("result", resultExtras);
                        }
                        // The help screen starts with a fresh task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The login messages screen finishes and drops its task only when
                        // startActivityWithFlags returns true. If the start fails, the user stays
                        // on the current screen.
                        if (activity.startActivityWithFlags(intent, true)) {
                                activity.finishAndRemoveTask();
                        }
                    break;
            }
                default:
                        MessagesActivity messagesActivity = (MessagesActivity)this.view;
                        ThreadItem thread = messagesActivity.state.thread;
                        if (thread != null) {
                            String threadId = thread.id;
                            if (threadId != null) {
                                // An empty thread id is treated like a missing one, so nothing
                                // opens without a usable id.
                                if (threadId.length() <= 0) {
                                    threadId = null;
                                }
                                if (threadId != null) {
                                    Intent intent = new Intent(messagesActivity, HelpActivity.class);
                                    // The MANAGER thread gets no title extra. Ids starting with
                                    // '#' take the current action bar title, if there is an action
                                    // bar. Other ids use the thread name, but only when it is
                                    // non-empty.
                                    if (!Intrinsics.areEqual("MANAGER", threadId)) {
                                        if (threadId.charAt(0) == '#') {
                                            ActionBar actionBar = messagesActivity.actionBar;
                                            if (actionBar != null) {
                                                intent.putExtra("title", actionBar.getTitle());
                                            }
                                        } else {
                                            String threadName = thread.name;
                                            if (threadName != null) {
                                                if (threadName.length() <= 0) {
                                                    threadName = null;
                                                }
                                                if (threadName != null) {
                                                    intent.putExtra("title", threadName);
                                                }
                                            }
                                        }
                                    }
                                    // The id is passed even when no title extra was set.
                                    intent.putExtra("id", threadId);
                                    messagesActivity.startActivitySafely(intent);
                                }
                            }
                        }
        }
    }
}
