/*
 * A diagnostics list screen. After post-create, one DiagAdapter serves as both the list's adapter
 * and its item-click listener, with a divider that follows the theme. The adapter is kept so that
 * onResumeRefresh can redraw its rows.
 */
package activities;

import app.ui.DiagAdapter;
import app.ui.VersionActionBarActivity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import app.resources.Dimens;
import app.resources.DrawableRes;
import app.resources.StringIds;

import util.XListView;

public final class DiagActivity extends VersionActionBarActivity {
    public DiagAdapter adapter;

    public DiagActivity() {
        // String resource used as the list screen's title.
        this.listResId = StringIds.Diagnostics;
    }


    /**
     * Back on screen (e.g. from a settings page): the rows are redrawn. Does nothing until
     * onPostCreate has created the adapter.
     */
    @Override public final void onResumeRefresh() {
        DiagAdapter a = this.adapter;

        if (a != null) {
            a.notifyDataSetChanged();
        }
    }


    @Override public final void onPostCreate(Bundle state) {
        super.onPostCreate(state);

        // A finishing screen gets no adapter, so onResumeRefresh stays a no-op.
        if (this.isFinishing()) {
            return;
        }

        final XListView lv = this.listView;
        Intrinsics.checkNotNull(lv);

        final DiagAdapter a = new DiagAdapter(this);
        lv.setAdapter(a);
        lv.setOnItemClickListener(a);

        final Resources res = this.getResources();
        // The dark theme uses the white divider; the divider height comes from a shared dimension.
        final int divRes = this.darkTheme ? DrawableRes.list_divider_white : DrawableRes.list_divider;
        final Drawable div = this.getDrawable(divRes);

        lv.setDivider(div);
        lv.setDividerHeight(res.getDimensionPixelSize(Dimens.list_divider));
        this.adapter = a;
    }
}
