/*
 * Adapts an array of Questionnaire items into help rows, each with a name and a comment TextView.
 * A recycled row carries a HelpItemViews tag holding its two text views, so lookups happen once
 * per row. A newly inflated row gets the shared click listener and a regular typeface. Each
 * TextView's tag remembers the string last shown, and text is set again only when the item's
 * string is a different object. Visibility changes go through ViewUtils.setVisibilityIfChanged. A
 * row whose item has neither a name nor a comment is hidden as a whole.
 */
package app.ui;

import activities.BaseActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.Questionnaire;


import app.ui4.TypefaceHelper;
import app.resources.LayoutIds;
import app.resources.ResourceIds;

public final class HelpItemAdapter extends ArrayAdapter {
    /**
     * One listener instance is shared by every row this adapter inflates.
     */
    public final ViewListener itemClickListener;
    public final ViewHolder2 controller;
    public final LayoutInflater inflater;

    public final SupportFormPresenter callback;

    /**
     * The layout id given to the superclass is 0 because getView inflates its own row layout.
     */
    public HelpItemAdapter(BaseActivity baseActivity, Questionnaire[] questionnarieArr, ViewHolder2 viewHolder, SupportFormPresenter supportFormPresenter) {
        super(baseActivity, 0, questionnarieArr);
        this.controller = viewHolder;
        this.callback = supportFormPresenter;
        this.itemClickListener = new ViewListener(this, 1);
        this.inflater = baseActivity.getLayoutInflater();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        HelpItemViews textViewPair;
        Object tag;
        boolean hasName = true;
        TextView nameView, commentView;

        // A null or non-ViewGroup convertView is treated as absent, and a fresh row is inflated.
        if (view instanceof ViewGroup) {
            tag = ((ViewGroup) view).getTag();
            if (tag instanceof HelpItemViews) {
                textViewPair = (HelpItemViews) tag;
            } else {
                textViewPair = null;
            }
            // A recycled row without the tag gets its views looked up and cached once. Here Name
            // is searched from the row itself, while an inflated row finds it inside the Content
            // container.
            if (textViewPair == null) {
                nameView = (TextView) view.findViewById(ResourceIds.Name);
                commentView = (TextView) view.findViewById(ResourceIds.Comment);
                ((ViewGroup) view).setTag(new HelpItemViews(nameView, commentView));
            } else {
                nameView = textViewPair.first;
                commentView = textViewPair.second;
            }
        } else {
            view = this.inflater.inflate(LayoutIds.help_item, parent, false);
            View content = view.findViewById(ResourceIds.Content);
            view.setOnClickListener(this.itemClickListener);
            nameView = (TextView) content.findViewById(ResourceIds.Name);
            commentView = (TextView) view.findViewById(ResourceIds.Comment);
            view.setTag(new HelpItemViews(nameView, commentView));
            // The typeface is reset only on new rows; recycled rows keep what they were given.
            TypefaceHelper.resetRegular(nameView, commentView);
        }

        Questionnaire questionnaire = (Questionnaire) getItem(position);
        // A null item clears the name and hides the comment, but the row's own visibility is left
        // as it was.
        if (questionnaire == null) {
            // Checking the length first avoids a setText call when the name view is already empty.
            if (nameView.length() > 0) {
                nameView.setText("");
            }
            nameView.setTag(null);
            ViewUtils.setVisibilityIfChanged(View.GONE, commentView);
        } else {
            String name = questionnaire.name;
            if (name != null && name.length() != 0) {
                // This is a reference comparison. The same String instance as at the last bind
                // skips setText, while an equal string held in a different object is set again.
                if (nameView.getTag() != name) {
                    nameView.setText(name);
                    nameView.setTag(name);
                }
            } else {
                if (nameView.length() > 0) {
                    nameView.setText("");
                }
                // Clearing the tag makes any later non-empty name pass the reference check and be
                // shown.
                nameView.setTag(null);
                hasName = false;
            }
            String commentValue = questionnaire.comment;
            if (commentValue != null && commentValue.length() != 0) {
                // A comment always makes the row visible, even when the name is empty and its view
                // is hidden.
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, view);
                ViewUtils.setVisibilityIfChanged(hasName ? View.VISIBLE : View.GONE, nameView);
                ViewUtils.setVisibilityIfChanged(View.VISIBLE, commentView);
                if (commentView.getTag() != commentValue) {
                    commentView.setText(commentValue);
                    commentView.setTag(commentValue);
                }
            } else {
                // Without a comment the whole row is hidden when there is no name either
                ViewUtils.setVisibilityIfChanged(hasName ? View.VISIBLE : View.GONE, nameView);
                ViewUtils.setVisibilityIfChanged(hasName ? View.VISIBLE : View.GONE, view);
                ViewUtils.setVisibilityIfChanged(View.GONE, commentView);
            }
        }

        return view;
    }
}
