/*
 * Runs the one-time lesson slides shown after login and then hands off to MainActivity. Completed
 * lessons are kept as bits in the long App.lessons, bit n standing for the lesson whose index is
 * n, and persisted under the "lessons" preference. onCreate either shows the lesson layout or,
 * without authorization, redirects to LoginActivity2. onPostCreate opens the first lesson whose
 * bit is clear, and each onLessonSelected callback marks one lesson and moves to the next. Once
 * nothing is left, the closing flag makes finishIfClosing remove the task.
 */
package activities;

import app.ui.ActionClickListener;
import app.ui.DialogButtonListener;
import app.ui.TaskRunnable2;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.XAlertDialog;

import app.App;
import app.AppUtils;

import app.download2.DownloadHelper;

import com.markupartist.android.widget.ActionBar;

import lesson.ui.Lesson;
import lesson.ui.LessonListener;
import lesson.ui.SlideSetup;

import app.resources.StringIds;
import app.resources.ResourceIds;
import app.resources.LayoutIds;

import app.ui4.MainThread;

import app.sound.DeviceConstants;

import app.search.PrefsHelper;

import kotlin.Lazy;

public final class LoginLessonsActivity extends BaseActivity implements LessonListener {
    public static final int INITIAL_INDEX = 0;
    /**
     * Set only after MainActivity has been started from onLessonSelected; it blocks later lesson
     * callbacks and makes finishIfClosing remove the task.
     */
    public boolean closing;

    public LoginLessonsActivity() {
        crashed = false;
    }

    @Override
    public final boolean shouldRestoreState(Bundle savedInstanceState) {
        return false;
    }

    @Override
    public final void finishIfClosing() {
        // Checked before the base call, so a closing screen removes its whole task first.
        if (closing) {
            finishAndRemoveTask();
        }
        super.finishIfClosing();
    }

    @Override
    public final void onBackPressed() {
        // Any dialog already showing is dismissed first, so only the close-app confirmation stays
        // on screen.
        dismissDialog();
        try {
            XAlertDialog.Builder t1 = createDialogBuilder(0);
            t1.c(StringIds.ConfirmCloseAppQst);
            t1.b.l = false;
            t1.f(StringIds.Yes, new ActionClickListener(this, 7));
            t1.d(StringIds.No, new DialogButtonListener(this, 2));
            currentDialog = t1.i();
            DownloadHelper.clearWindowBlur(currentDialog);
        } catch (Throwable th) {
            AppUtils.reportError(th);
            App.authorized = false;
            App.orderCount = 0;
            finishAndRemoveTask();
            AppUtils.exitApp(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // buildStoreSourceIds is set only on Android P or later, when dataSaver and autoTheme are
        // on and autoThemeMode is 0.
        if (DeviceConstants.AT_LEAST_P && App.dataSaver && App.autoTheme && App.autoThemeMode == 0) {
            buildStoreSourceIds = true;
        }
        super.onCreate(savedInstanceState);
        if (!App.debugMode) {
            Window window = getWindow();
            if (window != null) {
                // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which keeps the lesson screen
                // out of screenshots and the recent-apps preview.
                window.setFlags(8192, 8192);
            }
            if (App.authorized) {
                setContentViewSafe(LayoutIds.lesson_login);
                if (contentViewSet) {
                    // Bit 4 of App.orderCount is set only when the layout was actually applied;
                    // every path that leaves for another screen clears it again with &= -5.
                    App.orderCount |= 4;
                    return;
                }
                return;
            }
            App.orderCount &= -5;
            Intent intent = new Intent(this, LoginActivity2.class);
            // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK, so the target activity starts in a fresh
            // task.
            intent.addFlags(32768);
            startActivityWithFlags(intent, false);
            finishAndRemoveTask();
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Reached also in debug mode or when the layout failed to load; both cases, like the case
        // where every lesson is already done, fall through to MainActivity.
        if (contentViewSet && !App.debugMode) {
            // each completed lesson has its bit set in App.lessons
            long bits = App.lessons;
            for (Lesson lesson : SlideSetup.loginLessons.getValue()) {
                // Example: bits = 0b011 with lessons 0, 1 and 2 opens lesson 2. The long shift
                // uses only the low six bits of the index, so indexes must stay within 0 to 63.
                if ((1L << lesson.index & bits) == 0L) {
                    setScreenTitle(lesson.title);
                    SlideSetup.setup(this, (ViewGroup) findViewById(ResourceIds.Lesson), lesson, this);
                    return;
                }
            }
        }
        App.orderCount &= -5;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(32768);
        startActivityWithFlags(intent, true);
        finishAndRemoveTask();
    }

    @Override
    public final int getContentId() {
        return getScreenSizeCategory();
    }

    @Override
    public final boolean hasPendingPermissions(int[] results) {
        return false;
    }

    @Override
    public final void onActionBarReady(ActionBar actionBar) {
    }

    @Override
    public final void onPermissionResult(int i, int[] results) {
    }

    @Override
    public final void onLessonSelected(int index) {
        if (!closing) {
            // The bit is written and persisted only when it was not already set, so selecting a
            // finished lesson again does not touch the preference.
            long bit = 1L << index;
            long prev = App.lessons;
            if ((prev & bit) == 0L) {
                App.lessons = bit | prev;
                PrefsHelper.putLongPref(App.lessons, this, "lessons");
            }
            for (Lesson lesson : SlideSetup.loginLessons.getValue()) {
                // Only lessons after the selected one are searched. Example: after index 1 is
                // finished, an unfinished lesson 0 is skipped and the next unfinished lesson above
                // 1 opens.
                if (lesson.index > index) {
                    long mask = App.lessons;
                    long lessonBit = 1L << lesson.index;
                    if ((mask & lessonBit) == 0L) {
                        setScreenTitle(lesson.title);
                        SlideSetup.setup(this, (ViewGroup) findViewById(ResourceIds.Lesson), lesson, this);
                        return;
                    }
                }
            }
            App.orderCount &= -5;
            Intent intent = new Intent(this, MainActivity.class);
            Intent current = getIntent();
            if (current != null) {
                // The extras of the intent that opened this screen are passed on to MainActivity.
                intent.putExtras(current);
            }
            intent.addFlags(32768);
            // closing and the 2000 ms delayed task are set up only when the start call reports
            // success; otherwise this screen stays open.
            if (startActivityWithFlags(intent, true)) {
                closing = true;
                MainThread.runOnMainDelayed(new TaskRunnable2(this, 7), 2000L);
            }
        }
    }
}
