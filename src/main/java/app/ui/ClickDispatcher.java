/*
 * One click listener serves several screens: the constructor fixes a target object and a case
 * number, and onClick casts target to the type that case expects and runs its action. Cases 0 to 5
 * exist. A wrong target type fails only on click with ClassCastException, and any other case
 * number ends in an exception.
 */
package app.ui;

import activities.AdEditActivity;
import activities.RegisterActivity;
import activities.TextSizeActivity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import app.AppUtils;

import app.ui4.TypefaceHelper;
import app.ui4.MainThread;

public class ClickDispatcher implements View.OnClickListener {
    public final int caseId;
    public final Object target;

    public ClickDispatcher(Object target, int caseId) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (caseId) {
            case 0: {
                AdEditActivity adEdit = (AdEditActivity) target;

                // uploadCount is raised before the pending requests are cancelled, and the pending flags are
                // cleared only after the reset and error hook have run.
                adEdit.uploadCount++;
                adEdit.cancelPendingRequests();
                adEdit.onErrorHook();

                adEdit.isUploading = false;
                adEdit.isSaving = false;
                adEdit.isPublishing = false;

                // views may be null; in that case only the counter, the cancel, the error hook and
                // the flag resets above take effect.
                ScrollToBottomTask scrollTask = adEdit.views;
                if (scrollTask != null) {
                    ViewUtils.setVisibilityIfChanged(View.VISIBLE, scrollTask.headerView);
                    ViewUtils.setVisibilityIfChanged(View.INVISIBLE, scrollTask.row1);
                    // After the header is shown and row1 hidden, scrollTask itself is posted to
                    // run on the main thread.
                    MainThread.runOnMain(scrollTask);
                }
                return;
            }

            case 1:
                ((activities.MapActivity) target).showGpsDialog();
                return;

            case 2: {
                ((EditText) target).requestFocus();
                return;
            }

            case 3:
                ((RegisterActivity) target).submitForm();
                return;

            case 4: {
                TextSizeActivity textSizeActivity = (TextSizeActivity) target;
                // A delayed apply that is still queued is removed first so it does not run after
                // the reset below.
                if (textSizeActivity.pendingApply) {
                    textSizeActivity.pendingApply = false;
                    MainThread.cancelOnMain(textSizeActivity.applyRunnable);
                }

                // Resets the scale to 1.0. When the size views exist, the seek bar goes to 5, the
                // close button is disabled and the spans in content are rescaled to 1.0 using the
                // int array from the lazy value.
                AppUtils.setTextSize(textSizeActivity, 1.0F);

                ViewHolder2 holder = textSizeActivity.sizeViews;
                if (holder != null) {
                    ((Button) holder.closeButton).setEnabled(false);
                    ((SeekBar) holder.loading).setProgress(5);
                    TypefaceHelper.rescaleSpans(1.0F, (ViewGroup) holder.content, (int[]) ViewUtils.getLazyValue().getValue());
                }

                // -1 equals Activity.RESULT_OK.
                textSizeActivity.setResult(-1);
                return;
            }

            case 5:
                ((app.actions.ViewAction) target).performAction(view);
                return;

            default:
                Utils2.ensureNull(target);
                // throw null raises a NullPointerException, so an unknown case number never
                // returns normally.
                throw null;
        }
    }
}
