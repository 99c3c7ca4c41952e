/*
 * Binds the views of one result layout to final fields by creating a ViewHolder2 for the root and
 * copying its views. Each view is cast and checked non-null, so a layout missing any of them makes
 * the constructor throw a NullPointerException. The field names differ from the holder's; for
 * example, description becomes title and shadow becomes value.
 */
package app.ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;


public final class ResultViews {
    public final ViewGroup container;
    public final TextView label;
    public final TextView value;
    public final TextView status;
    public final ViewGroup footer;
    public final TextView subtitle;
    public final ViewGroup panel;
    public final ViewGroup root;
    public final LinearLayout row;
    public final TextView title;
    public static int sequence;

    public ResultViews(ViewGroup root) {
        this.root = root;
        ViewHolder2 holder = new ViewHolder2(root);
        ViewGroup content = (ViewGroup) holder.content;
        // Each check runs before its field is assigned, so a missing view stops construction at
        // that point.
        Intrinsics.checkNotNull(content);
        this.container = content;
        TextView description = (TextView) holder.description;
        Intrinsics.checkNotNull(description);
        this.title = description;
        TextView sendButton = (TextView) holder.sendButton;
        Intrinsics.checkNotNull(sendButton);
        this.subtitle = sendButton;
        ViewGroup list = (ViewGroup) holder.list;
        Intrinsics.checkNotNull(list);
        this.footer = list;
        TextView closeButton = (TextView) holder.closeButton;
        Intrinsics.checkNotNull(closeButton);
        this.label = closeButton;
        TextView shadow = (TextView) holder.shadow;
        Intrinsics.checkNotNull(shadow);
        this.value = shadow;
        LinearLayout parent = (LinearLayout) holder.parent;
        Intrinsics.checkNotNull(parent);
        this.row = parent;
        ViewGroup scroll = (ViewGroup) holder.scroll;
        Intrinsics.checkNotNull(scroll);
        this.panel = scroll;
        TextView loading = (TextView) holder.loading;
        Intrinsics.checkNotNull(loading);
        this.status = loading;
    }
}
