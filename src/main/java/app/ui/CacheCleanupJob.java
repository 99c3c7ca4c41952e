/*
 * Coroutine body that clears files from the activity's private "account_confirm" directory in two
 * passes. First it deletes each file named in the list, from last to first. Then it lists the
 * directory again and deletes each ".thumbnail" entry whose base file is no longer there, so files
 * removed in the first pass count as gone. Either pass stops early once the activity is marked
 * destroyed, and an error in one pass is recorded without skipping the other. invoke builds a
 * fresh copy through create and runs the body at once.
 */
package app.ui;

import activities.AccountConfirmActivity;

import app.AppUtils;
import app.maps.FileUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.util.List;
import kotlin.text.StringsKt;

public final class CacheCleanupJob extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final AccountConfirmActivity activity;
    public final List fileNames;

    public CacheCleanupJob(AccountConfirmActivity activity, List fileNames, Continuation continuation)
    {
        super(2, continuation);
        this.activity = activity;
        this.fileNames = fileNames;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        ResultKt.throwOnFailure(result);
        AccountConfirmActivity activity = this.activity;
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory if it is missing.
        File cacheDir = activity.getDir("account_confirm", 0);

        try {
            List names = this.fileNames;
            // An empty list gives index -1, so the loop is skipped.
            int index = names.size() - 1;
            if (index >= 0) {
                while (true) {
                    int nextIndex = index - 1;
                    File file = new File(cacheDir, (String) names.get(index));
                    // A failed delete is tried once more, and the result of the second try is not
                    // checked.
                    if (!file.delete()) {
                        file.delete();
                    }
                    // The destroyed flag is checked after each delete, so at least one file goes
                    // even if the activity is already gone.
                    if (activity.destroyed || nextIndex < 0) {
                        break;
                    }
                    index = nextIndex;
                }
            }
        } catch (Throwable error) {
            AppUtils.recordException(error);
        }

        try {
            File[] fileList = cacheDir.listFiles();
            if (fileList != null) {
                int length = fileList.length;

                for (int index = 0; index < length; index++) {
                    File file = fileList[index];
                    String name = file.getName();
                    // drop thumbnails whose photo file is gone
                    if (StringsKt.endsWith(name, ".thumbnail", false)) {
                        // 10 is the length of ".thumbnail". For example, "a1.jpg.thumbnail" (16
                        // chars) leaves 6, the length of "a1.jpg".
                        int trimmedLength = name.length() - 10;
                        boolean hasMatch = false;

                        for (int i = 0; i < length; i++) {
                            if (i != index) {
                                String candidate = fileList[i].getName();
                                // An equal length plus a matching prefix means the candidate
                                // equals the name minus its suffix, compared case-sensitively.
                                if (candidate.length() == trimmedLength && StringsKt.startsWith(name, candidate, false)) {
                                    hasMatch = true;
                                    break;
                                }
                            }
                        }

                        if (!hasMatch) {
                            FileUtils.deleteTree(file);
                        }
                    }

                    if (activity.destroyed) {
                        break;
                    }
                }
            }
        } catch (Throwable error) {
            AppUtils.recordException(error);
        }

        // The flag is cleared even after an error or an early stop, because neither catch block
        // returns.
        AccountConfirmActivity.cleanupStarted = false;
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        CacheCleanupJob job = (CacheCleanupJob) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation)
    {
        return new CacheCleanupJob(activity, fileNames, continuation);
    }
}
