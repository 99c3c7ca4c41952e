/*
 * Shows or withdraws the prompt about an unresponsive WebView renderer for the activity held by a
 * RenderProcessWatcher. Mode 0 queues a dialog offering to wait or exit. Both buttons go to one
 * BackOrRecreateListener, and the dialog is tagged with flag 32768. Any other mode removes the
 * last queued dialog with that flag. Both modes do nothing once the activity is destroyed or
 * stopped.
 */
package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;
import activities.BaseActivity;
import activities.LoginWebViewActivity;

import android.content.res.Resources;

import app.resources.StringIds;

import java.util.ArrayList;

public final class WebViewUnresponsiveTask implements Runnable {

    public WebViewUnresponsiveTask(RenderProcessWatcher owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final RenderProcessWatcher owner;
    public final int mode;

    @Override
    public final void run() {
        BaseActivity activity;
        switch (mode) {
            case 0:
                LoginWebViewActivity loginView = owner.activity;
                // Nothing is queued when the activity is destroyed or stopped, or when hasDialogWithFlags
                // reports flag 32768, so the prompt is not stacked.
                if (loginView.destroyed || loginView.stopped || loginView.hasDialogWithFlags(32768)) {
                    return;
                }
                Resources res = loginView.getResources();
                DialogBuilder dialog = DialogBuilderPool.obtain(res.getString(StringIds.WebViewRendererUnresponsiveQst));
                dialog.positiveText = res.getString(StringIds.DoWait);
                dialog.neutralText = res.getString(StringIds.Exit);
                BackOrRecreateListener listener = new BackOrRecreateListener(loginView, 0);
                dialog.positiveListener = listener;
                dialog.neutralListener = listener;
                // 32768 equals 0x8000, the bit that mode 0's duplicate check and the other mode's
                // removal look for.
                dialog.flags = 32768;
                loginView.enqueueDialog(dialog);
                return;
            default:
                activity = owner.activity;
                if (activity.destroyed || activity.stopped) {
                    return;
                }
                ArrayList dialogs = activity.dialogQueue;
                // The search runs from the end of the queue, so the most recently queued flagged
                // dialog is the one removed. An empty queue gives -1 and skips the loop.
                int i = dialogs.size() - 1;
                if (i >= 0) {
                    // Drop the last queued dialog carrying the 0x8000 flag set in case 0
                    while (true) {
                        if ((((DialogBuilder) dialogs.get(i)).flags & 0x8000) != 0) {
                            dialogs.remove(i);
                            // When the removed entry was at the head of the queue, the current
                            // dialog is dismissed and the next queued one is shown.
                            if (i == 0) {
                                activity.dismissDialog();
                                activity.showNextDialog();
                            }
                            // Only one matching dialog is removed per run.
                            break;
                        }
                        i--;
                        if (i < 0) break;
                    }
                }
                return;
        }
    }
}
