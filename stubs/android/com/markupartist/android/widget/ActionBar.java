/*
 * Stand-in for the unpublished markupartist ActionBar widget (com.markupartist.android.widget.ActionBar,
 * in the form this app's screens use it), which is not served by any repository. A plain horizontal
 * bar: a home button, an icon, a title with an optional second title, a progress spinner and a row of
 * action buttons, all ordinary views. Only the members the app calls are here.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout implements View.OnClickListener {

    /** One button of the bar: its icon (0 for none), its title (0 for none) and what a click does. */
    public interface Action {
        int getIconRes();

        int getTitleRes();

        void performAction(View view);
    }

    /** The home button at the start of the bar; hidden while no home action is set. */
    public final ImageView c;
    /** The row that holds the action buttons, in the order they were added. */
    public final LinearLayout d;
    public final ImageView icon;
    public final TextView title;
    public final TextView title2;
    public final ProgressBar progress;
    private Action homeAction;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);

        c = new ImageView(context);
        c.setVisibility(GONE);
        c.setOnClickListener(this);
        addView(c, new LayoutParams(size, size));

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        addView(icon, new LayoutParams(size, size));

        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title2 = new TextView(context);
        title2.setSingleLine(true);
        title2.setVisibility(GONE);
        titles.addView(title);
        titles.addView(title2);
        addView(titles, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(size, size));

        d = new LinearLayout(context);
        d.setOrientation(HORIZONTAL);
        d.setGravity(Gravity.CENTER_VERTICAL);
        addView(d, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates a custom action view from layoutId at the end of the action row; null if that fails. */
    public View a(int layoutId, View.OnClickListener listener) {
        View view;
        try {
            view = LayoutInflater.from(getContext()).inflate(layoutId, d, false);
        } catch (RuntimeException e) {
            return null;
        }
        if (listener != null) view.setOnClickListener(listener);
        d.addView(view);
        return view;
    }

    /** Adds a button for the action: its icon, or its title when it has no icon. */
    public View b(Action action) {
        Context context = getContext();
        View view;
        int iconRes = action.getIconRes();
        if (iconRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(iconRes);
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            image.setLayoutParams(new LayoutParams(size, size));
            int titleRes = action.getTitleRes();
            if (titleRes != 0) image.setContentDescription(context.getText(titleRes));
            view = image;
        } else {
            TextView text = new TextView(context);
            int titleRes = action.getTitleRes();
            if (titleRes != 0) text.setText(titleRes);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setTag(action);
        view.setOnClickListener(this);
        d.addView(view);
        return view;
    }

    /** Removes the home action: the home button is hidden and no longer reacts. */
    public void c() {
        homeAction = null;
        c.setVisibility(GONE);
    }

    public int getActionCount() {
        return d.getChildCount();
    }

    public Action getHomeAction() {
        return homeAction;
    }

    public void setHomeAction(Action action) {
        homeAction = action;
        if (action == null) {
            c.setVisibility(GONE);
            return;
        }
        int iconRes = action.getIconRes();
        if (iconRes != 0) c.setImageResource(iconRes);
        c.setVisibility(VISIBLE);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public TextView getTitleView() {
        return title;
    }

    public TextView getTitle2View() {
        return title2;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    /** A null or empty second title hides its line. */
    public void setTitle2(CharSequence text) {
        title2.setText(text);
        title2.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
        icon.setVisibility(resId != 0 ? VISIBLE : GONE);
    }

    public void setProgressVisibility(boolean visible) {
        progress.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        Object tag = view == c ? homeAction : view.getTag();
        if (tag instanceof Action) ((Action) tag).performAction(view);
    }
}
