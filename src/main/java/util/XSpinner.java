/*
 * A Spinner that forces an even measured height and guards its click handling. If the normal click
 * throws, the error is recorded. When an adapter is set, the host activity's current dialog is
 * then dismissed, and a replacement list dialog is built from the adapter, the prompt and the
 * current selection and stored as the activity's current dialog. Any failure while building that
 * dialog is recorded and reported through an error message.
 */
package util;

import activities.BaseActivity;

import app.AppUtils;

import app.download2.DownloadHelper;

import app.resources.StringIds;

import app.ui.CancelListener;
import app.ui.DialogActionListener4;

import app.ui4.Marker;
import app.ui4.SpinnerListAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

@SuppressLint("AppCompatCustomView")
public class XSpinner extends Spinner {
    public Marker host;

    public XSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        // Example: a measured height of 47 is odd, so it becomes 48, and the measured width is
        // kept.
        if((height & 0x00000001) == 0x00000001) {
            setMeasuredDimension(getMeasuredWidth(), height + 1);
        }
    }

    @Override
    public final boolean performClick() {
        try {
            return super.performClick();
        } catch(Throwable e) {
            AppUtils.recordException(e);

            // host must be a BaseActivity here; any other Marker fails this cast, and that
            // exception is not caught.
            BaseActivity activity = (BaseActivity) host;
            SpinnerAdapter adapter = getAdapter();

            if(adapter != null) {
                activity.dismissDialog();

                try {
                    XAlertDialog.Builder builder = activity.createDialogBuilder(0);
                    boolean hasTitle;
                    CharSequence prompt = getPrompt();
                    XAlertController.AlertParams p = builder.b;

                    if((prompt != null) && (prompt.length() != 0)) {
                        p.d = prompt;
                        hasTitle = true;
                    }
                    else {
                        hasTitle = false;
                    }

                    p.o = new SpinnerListAdapter(adapter);
                    p.u = getSelectedItemPosition();
                    p.p = new DialogActionListener4(activity, this, 3);
                    p.t = true;
                    p.m = new CancelListener(activity);
                    p.l = true;

                    XAlertDialog d = builder.i();
                    activity.currentDialog = d;
                    d.setCanceledOnTouchOutside(false);

                    // Title padding is adjusted only when a nonempty prompt was set as the title.
                    if(hasTitle) {
                        DownloadHelper.adjustTitlePadding(d);
                    }

                    DownloadHelper.clearWindowBlur(d);
                    DownloadHelper.disableScrollbarFading(d);

                } catch(Throwable ignored) {
                    AppUtils.recordException(ignored);
                    activity.showErrorMessage(StringIds.ErrorTryAgain);
                }
            }
        }

        // On the recovery path the click is reported as handled whether or not a dialog was shown.
        return true;
    }
}
