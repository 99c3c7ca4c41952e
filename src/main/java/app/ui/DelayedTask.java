package app.ui;

import app.sound.DialogBuilder;
import app.sound.DialogBuilderPool;

import android.content.res.Resources;

import app.resources.StringIds;

import java.util.ArrayList;

/**
 * WebPageRenderWatcher's work on the main thread, as WebViewUnresponsiveTask does it for the
 * login page: mode 0 queues a wait-or-exit prompt about an unresponsive renderer, any other mode
 * withdraws that prompt once the renderer responds again.
 */
public final class DelayedTask implements Runnable {
    public final WebPageRenderWatcher owner;
    public final int mode;

    public DelayedTask(WebPageRenderWatcher owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        WebPageActivity activity = owner.owner;
        if (activity.destroyed || activity.stopped) {
            return;
        }
        switch (mode) {
            case 0: {
                // Only one prompt (flag 32768) is queued at a time.
                if (activity.hasDialogWithFlags(32768)) {
                    return;
                }
                Resources res = activity.getResources();
                DialogBuilder dialog = DialogBuilderPool.obtain(res.getString(StringIds.WebViewRendererUnresponsiveQst));
                dialog.positiveText = res.getString(StringIds.DoWait);
                dialog.neutralText = res.getString(StringIds.Exit);
                BackOrRecreateListener listener = new BackOrRecreateListener(activity, 0);
                dialog.positiveListener = listener;
                dialog.neutralListener = listener;
                dialog.flags = 32768;
                activity.enqueueDialog(dialog);
                return;
            }
            default: {
                ArrayList dialogs = activity.dialogQueue;
                // The last queued prompt is dropped; at the head of the queue it is on screen, so
                // it is dismissed and the next dialog shown.
                for (int i = dialogs.size() - 1; i >= 0; i--) {
                    if ((((DialogBuilder) dialogs.get(i)).flags & 0x8000) != 0) {
                        dialogs.remove(i);
                        if (i == 0) {
                            activity.dismissDialog();
                            activity.showNextDialog();
                        }
                        break;
                    }
                }
                return;
            }
        }
    }
}
