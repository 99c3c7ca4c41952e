/*
 * Walks a view tree once, at construction, and stores chosen descendants in public fields, scaling
 * the text of labels and buttons through TypefaceHelper as it finds them. The mode picks one of
 * two id schemes: mode 0 for a list screen with header, search and map buttons, and mode 1 for a
 * drawer whose menu subtree goes to bindMenuChildren. The same field holds different views per
 * mode: search2 and map2 are buttons in mode 0 but groups in mode 1, and shadowBottom is a button
 * in mode 1. Callers read the fields after the constructor returns.
 */
package app.ui;

import activities.OrdersListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.resources.ResourceIds;
import app.ui4.TypefaceHelper;

import util.XListView;

public final class DrawerViewBinder {

	public final int mode;
	public TextView header;
	public ViewGroup container2;
	public ViewGroup container;
	public AddressPickerView indicator;
	public ViewGroup buttonContainer;
	public XListView list;
	public TextView status;
	public Button search;
	public ViewGroup buttonContainer2;
	public Button map;
	public View shadowBottom;
	public View search2;
	public View map2;

	/**
	 * Recurses depth first. A matched container is stored and then searched, and any unmatched
	 * ViewGroup is searched too, while a matched leaf view ends the descent. A view whose id
	 * matches but whose class differs from the cast throws ClassCastException.
	 */
	public final void bindChildren(float f, ViewGroup c, boolean dark) {
		int mode = this.mode;
		switch(mode) {
			case 0:
				int childCount = c.getChildCount();

				// Children are visited from last to first, so when two views share an id the one
				// with the lower index wins. With matching ids at indices 1 and 3, index 3 is
				// stored first and then overwritten by index 1.
				for(int i = childCount - 1; -1 < i; --i) {
					View child = c.getChildAt(i);
					int id = child.getId();
					if(id == ResourceIds.Container1) {
						this.bindChildren(f, this.container = (ViewGroup) child, dark);
					} else if(id == ResourceIds.Header) {
						TypefaceHelper.scaleRegular(f, this.header = (TextView) child);
					} else if(id == ResourceIds.Search1) {
						TypefaceHelper.scaleTitle(f, this.search = (Button) child);
					} else if(id == ResourceIds.Map1) {
						TypefaceHelper.scaleTitle(f, this.map = (Button) child);
					} else if(id == ResourceIds.List) {
						this.list = (XListView) child;
					} else if(id == ResourceIds.ShadowBottom) {
						this.shadowBottom = child;
					} else if(id == ResourceIds.Container2) {
						this.bindChildren(f, this.container2 = (LinearLayout) child, dark);
					} else if(id == ResourceIds.ButtonContainer) {
						this.bindChildren(f, this.buttonContainer = (LinearLayout) child, dark);
					}  else if(id == ResourceIds.ButtonContainer2) {
						this.bindChildren(f, this.buttonContainer2 = (LinearLayout) child, dark);
					} else if(id == ResourceIds.Done) {
						Button button = (Button) child;
						TypefaceHelper.scaleTitle(f, button);
						this.status = button;
					} else if(id == ResourceIds.Search2) {
						Button button = (Button) child;
						TypefaceHelper.scaleTitle(f, button);
						this.search2 = button;
					} else if(id == ResourceIds.Map2) {
						Button button = (Button) child;
						TypefaceHelper.scaleTitle(f, button);
						this.map2 = button;
					} else if(child instanceof ViewGroup) {
						this.bindChildren(f, (ViewGroup) child, dark);
					}
				}
				break;
			default:
				childCount = c.getChildCount();

				for(int i = childCount - 1; -1 < i; --i) {
					View child = c.getChildAt(i);
					int id = child.getId();
					// Matching this id with an empty branch keeps the generic ViewGroup case below
					// from running, so nothing inside the action bar is bound.
					if(id == ResourceIds.actionbar) {
						// the action bar is skipped
					} else if(id == ResourceIds.Menu) {
						// The menu subtree is bound only by bindMenuChildren, which never calls
						// back into bindChildren, so mode-1 ids are not searched inside it.
						this.bindMenuChildren(f, this.buttonContainer = (ScrollView) child);
					} else if(id == ResourceIds.Content) {
						this.bindChildren(f, this.container = (ViewGroup) child, dark);
					} else if(child instanceof ViewGroup) {
						this.bindChildren(f, (ViewGroup) child, dark);
					}
				}
				break;
		}

	}

	/**
	 * Uses the same last-to-first, depth-first walk as bindChildren but with the menu ids. The
	 * header groups are stored and then searched for their own children.
	 */
	public final void bindMenuChildren(float f, ViewGroup c) {
		int childCount = c.getChildCount();

		for(int i = childCount - 1; -1 < i; --i) {
			View child = c.getChildAt(i);
			int id = child.getId();
			if(id == ResourceIds.MenuList0) {
				this.bindMenuChildren(f, this.buttonContainer2 = (ViewGroup) child);
			} else if(id == ResourceIds.MenuList) {
				this.bindMenuChildren(f, this.container2 = (ViewGroup) child);
			} else if(id == ResourceIds.Header) {
				ViewGroup group = (ViewGroup) child;
				this.search2 = group;
				this.bindMenuChildren(f, group);
			} else if(id == ResourceIds.HeaderContent) {
				ViewGroup group = (ViewGroup) child;
				this.map2 = group;
				this.bindMenuChildren(f, group);
			} else if(id == ResourceIds.Name) {
				// The name label is scaled with a fixed factor of 1.0 rather than f.
				TypefaceHelper.scaleAlt(1.0F, this.header = (TextView) child);
			} else if(id == ResourceIds.Status) {
				TypefaceHelper.scaleRegular(f, this.status = (TextView) child);
			} else if(id == ResourceIds.Balance) {
				Button button = (Button) child;
				TypefaceHelper.scaleTitle(f, button);
				this.shadowBottom = button;
			} else if(id == ResourceIds.Statistics) {
				TypefaceHelper.scaleTitle(f, this.search = (Button) child);
			} else if(id == ResourceIds.BuyShifts) {
				TypefaceHelper.scaleTitle(f, this.map = (Button) child);
			} else if(child instanceof ViewGroup) {
				this.bindMenuChildren(f, (ViewGroup) child);
			}
		}

	}

	public DrawerViewBinder(DrawerLayout content, float f, boolean drawerBusy) {
		super();
		// The mode must be set before bindChildren runs, because it switches on this field at
		// every level of the recursion.
		this.mode = 1;
		this.bindChildren(f, content, drawerBusy);
		OrdersListView l = (OrdersListView) this.list;
		if(l != null) {
			l.setIndicator((View) (Object) this.indicator);
		}

	}

	public DrawerViewBinder(AddressPickerView indicator, ViewGroup content, float f, boolean dark) {
		super();
		this.mode = 0;
		this.indicator = indicator;
		this.bindChildren(f, content, dark);
	}

}
