/*
 * Extends TabHeaderAdapter by also keeping the tab list and a NamedItem array, and passes a new
 * empty NamedItem to the base constructor.
 */
package app.ui;

import activities.BaseActivity;

import com.google.android.material.tabs.XTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.model.NamedItem;

public final class TabSelectionTask extends TabHeaderAdapter {

    public final List tabList;

    /**
     * Unlike the list, the array is not final and can be replaced after construction.
     */
    public NamedItem[] items;

    public TabSelectionTask(BaseActivity baseActivity, XTabLayout.Tab tab, int i, NamedItem[] namedItemArr, ArrayList list, float f) {
        super(baseActivity, tab, i, list, f, new NamedItem());
        this.tabList = list;
        this.items = namedItemArr;
    }
}
