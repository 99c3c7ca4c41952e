/*
 * A TabHeaderAdapter subtype that adds no behaviour and passes all six constructor arguments
 * unchanged to its parent.
 */
package app.ui;

import com.google.android.material.tabs.XTabLayout;

import activities.BaseActivity;
import app.model.NameItem;

import java.util.List;

public final class SubTabItem extends TabHeaderAdapter {
    public SubTabItem(BaseActivity baseActivity, XTabLayout.Tab tab, int index, List list, float factor, NameItem nameItem) {
        super(baseActivity, tab, index, list, factor, nameItem);
    }
}
