/*
 * Runs one of five small jobs chosen by kind, using up to three untyped arguments that run casts
 * to the types that kind needs. Kinds 0 and 2 set a flag on a web-view activity, load a URL into a
 * WebView and schedule a TaskRunnable2 on the main thread two seconds later. Kind 1 reveals a
 * please-wait text and a view. Kind 3, built only by the two-string constructor, stores a
 * sanitized key and value in the shared MetadataStore and writes it to file. Every other kind runs
 * a Callable and hands its outcome to a TaskCompletion.
 */
package app.ui;

import activities.LoginWebViewActivity;
import activities.VipActivity;
import activities.WebViewActivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.agconnect.common.api.Logger;

import app.crash2.CrashExecutor;
import app.crash2.MetadataStore;

import java.util.concurrent.Callable;

import tasks.TaskCompletion;

import app.ui4.MainThread;

public final class DelayedTask2 implements Runnable {

    public final Object firstArg;

    public final int kind;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * The caller must pass arguments matching the kind, since run casts them without checks and a
     * wrong type fails with ClassCastException only when the task runs.
     */
    public DelayedTask2(Object obj, Object obj2, Object obj3, int i2) {
        this.kind = i2;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
    }

    /**
     * The key is stored in thirdArg and the value in secondArg, the reverse of the parameter
     * order, and run reads them back that way.
     */
    public DelayedTask2(String str, String str2) {
        this.kind = 3;
        this.firstArg = CrashExecutor.instance;
        this.thirdArg = str;
        this.secondArg = str2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                LoginWebViewActivity activity = (LoginWebViewActivity) this.firstArg;
                // The flag is set before the load starts, so the follow-up task scheduled below
                // always sees it set.
                activity.pageLoaded = true;
                ((WebView) this.secondArg).loadUrl((String) this.thirdArg);
                MainThread.runOnMainDelayed(new TaskRunnable2(activity, 8), 2000L);
                return;
            }
            case 1: {
                View view = (View) this.thirdArg;
                // A view that is already visible means the prompt is showing, so a repeated run
                // leaves the text and tag alone.
                if (view.getVisibility() != View.VISIBLE) {
                    TextView textView = (TextView) this.secondArg;
                    textView.setVisibility(View.VISIBLE);
                    Integer pleaseWaitTag = VipActivity.PLEASE_WAIT;
                    // The same PLEASE_WAIT value serves as the string resource id and as the tag.
                    textView.setText(pleaseWaitTag.intValue());
                    textView.setTag(pleaseWaitTag);
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 2: {
                WebViewActivity activity = (WebViewActivity) this.firstArg;
                activity.retryEnabled = true;
                ((WebView) this.secondArg).loadUrl((String) this.thirdArg);
                MainThread.runOnMainDelayed(new TaskRunnable2(activity, 21), 2000L);
                return;
            }
            case 3: {
                MetadataStore userMetadata = MetadataStore.instance;
                String key = (String) this.thirdArg;
                String value = (String) this.secondArg;
                // A null key is only logged: nothing is stored and the file is not rewritten.
                if (key == null) {
                    Logger.w("UserMetadata", "Custom key can not be null.");
                } else {
                    key = MetadataStore.sanitize(key);
                    synchronized (userMetadata) {
                        // Capped at 64 keys, but an existing key can still be overwritten at the
                        // cap. With 64 keys, a new key is refused and run returns from inside the
                        // lock without writing the file.
                        if (userMetadata.metadata.size() >= 64 && !userMetadata.metadata.containsKey(key)) {
                            Logger.w("UserMetadata", "Exceeded maximum number of custom key (64)");
                            return;
                        }
                        String svalue = MetadataStore.sanitize(value);
                        userMetadata.metadata.put(key, svalue);
                    }
                    // The file write happens after the lock is released.
                    userMetadata.writeToFile();
                }
                return;
            }
            default: {
                // Any Exception from call goes to setException; an Error is not caught and
                // propagates out of run.
                Object completion = this.secondArg;
                try {
                    ((TaskCompletion) completion).setResult(((Callable) this.thirdArg).call());
                } catch (Exception e) {
                    ((TaskCompletion) completion).setException(e);
                }
                return;
            }
        }
    }
}
