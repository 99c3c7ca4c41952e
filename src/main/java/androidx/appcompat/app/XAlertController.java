package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.R;
import androidx.core.widget.NestedScrollView;

import app.resources.LayoutIds;

/**
 * State of one XAlertDialog. The builder fills the fields before the dialog is shown, and
 * XAlertDialog.onCreate turns them into views. The controller is also the click listener of the
 * three buttons: a click calls the button's listener with the dialog, then dismisses the dialog.
 */
public final class XAlertController implements View.OnClickListener {
    public final Window a;
    public final AppCompatDialog b;
    public final Context c;

    // List shown in the content panel, or null.
    public ListView e;

    // Positive (-1), negative (-2) and neutral (-3) buttons; set in onCreate.
    public Button f;
    public Button h;
    public Button j;

    public View l;
    public NestedScrollView m;

    // List adapter and the checked position; -1 checks nothing.
    public ListAdapter n;
    public int o = -1;

    // Layouts from the theme: list, multi-choice row, single-choice row, plain row.
    public final int p;
    public final int q;
    public final int r;
    public final int s;

    // Size of the button icons in pixels.
    public final int t;
    // The dialog's own layout.
    public final int u;
    // Whether the theme shows a title at all.
    public final boolean v;

    public CharSequence w;
    public CharSequence x;

    // Custom view, or the layout id to inflate for it, and whether its frame loses its padding.
    public View y;
    public int z;
    public boolean A;

    public CharSequence B;
    public Drawable X;
    public CharSequence Y;
    public Drawable Z;
    public CharSequence O0;
    public Drawable P0;

    // Icon as resource id (wins when non-zero) or drawable.
    public int Q0;
    public Drawable R0;

    public ImageView S0;
    public TextView T0;
    public TextView U0;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;

    public XAlertController(Context context, AppCompatDialog dialog, Window window) {
        this.c = context;
        this.b = dialog;
        this.a = window;
        final TypedArray attributes = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
        // A theme without these attributes falls back to the app's own dialog layouts.
        this.u = attributes.getResourceId(R.styleable.AlertDialog_android_layout, LayoutIds.alert_dialog_material);
        this.p = attributes.getResourceId(R.styleable.AlertDialog_listLayout, LayoutIds.select_dialog_material);
        this.q = attributes.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, LayoutIds.select_dialog_multichoice_material);
        this.r = attributes.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, LayoutIds.select_dialog_singlechoice_material);
        this.s = attributes.getResourceId(R.styleable.AlertDialog_listItemLayout, LayoutIds.select_dialog_item_material);
        this.v = attributes.getBoolean(R.styleable.AlertDialog_showTitle, true);
        this.t = attributes.getDimensionPixelSize(R.styleable.AlertDialog_buttonIconDimen, 0);
        attributes.recycle();
        // The layout carries its own title, so the window's title bar is dropped.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Stores a button's text and listener; which is -1 positive, -2 negative or -3 neutral.
     */
    public final void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                this.B = text;
                this.positiveListener = listener;
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.Y = text;
                this.negativeListener = listener;
                return;
            case DialogInterface.BUTTON_NEUTRAL:
                this.O0 = text;
                this.neutralListener = listener;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    @Override
    public final void onClick(View v) {
        // The listener runs first; every button click then closes the dialog.
        if (v == this.f && this.positiveListener != null) {
            this.positiveListener.onClick(this.b, DialogInterface.BUTTON_POSITIVE);
        } else if (v == this.h && this.negativeListener != null) {
            this.negativeListener.onClick(this.b, DialogInterface.BUTTON_NEGATIVE);
        } else if (v == this.j && this.neutralListener != null) {
            this.neutralListener.onClick(this.b, DialogInterface.BUTTON_NEUTRAL);
        }
        this.b.dismiss();
    }

    /**
     * True when the view or any view below it is a text editor, so the window must not block the
     * soft keyboard.
     */
    public static boolean canTextInput(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        final ViewGroup group = (ViewGroup) view;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (canTextInput(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used when a single button shows: it is centered and takes half the bar.
     */
    public static void centerButton(Button button) {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.weight = 0.5f;
        button.setLayoutParams(params);
    }

    /**
     * A panel from the custom view replaces the default one, which is then removed from its
     * parent. Stubs are inflated.
     */
    public static ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        if (customPanel == null) {
            if (defaultPanel instanceof ViewStub) {
                defaultPanel = ((ViewStub) defaultPanel).inflate();
            }
            return (ViewGroup) defaultPanel;
        }
        if (defaultPanel != null) {
            final ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultPanel);
            }
        }
        if (customPanel instanceof ViewStub) {
            customPanel = ((ViewStub) customPanel).inflate();
        }
        return (ViewGroup) customPanel;
    }

    /**
     * Everything the builder collects before the dialog exists.
     */
    public static final class AlertParams {
        public final Context a;
        public final LayoutInflater b;
        public int c;
        public CharSequence d;
        public CharSequence e;
        public CharSequence f;
        public DialogInterface.OnClickListener g;
        public CharSequence h;
        public DialogInterface.OnClickListener i;
        public CharSequence j;
        public DialogInterface.OnClickListener k;
        // Dialogs are cancelable unless a caller clears this.
        public boolean l = true;
        public DialogInterface.OnCancelListener m;
        public CharSequence[] n;
        public ListAdapter o;
        public DialogInterface.OnClickListener p;
        public View q;
        // Checked state of each item of a multi-choice list.
        public boolean[] r;
        public boolean s;
        public boolean t;
        public int u = -1;
        public DialogInterface.OnMultiChoiceClickListener v;

        public AlertParams(Context context) {
            this.a = context;
            this.b = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * The dialog's list. a and b replace the top and bottom padding when there is no title or no
     * button bar.
     */
    public static class RecycleListView extends ListView {
        public final int a;
        public final int b;

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RecycleListView);
            this.b = attributes.getDimensionPixelOffset(R.styleable.RecycleListView_paddingBottomNoButtons, -1);
            this.a = attributes.getDimensionPixelOffset(R.styleable.RecycleListView_paddingTopNoTitle, -1);
            attributes.recycle();
        }
    }
}
