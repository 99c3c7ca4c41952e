/*
 * Builds the search panel's views through ViewHolder2 and keeps references to them; run ends a
 * search by clearing the flag and showing the progress view.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import util.XListView;

public final class SearchPanel implements Runnable {

  public final ViewGroup parent;
  public final View progress;
  public final View searchPane;
  public final EditText search;
  public final View back;
  public final View clear, mic;
  public final ImageView backIcon;
  public final View shadowBottom;

  public final XListView list;

  public AutocompleteAdapter handler;
  /**
   * Cleared by run; nothing in this class sets it.
   */
  public boolean searching;

  public SearchPanel(float strokeWidth, ViewGroup parent, boolean dark) {
    this.parent = parent;
    // Only the widgets copied below are kept; the holder itself is not stored.
    ViewHolder2 views = new ViewHolder2(strokeWidth, parent, dark);

    progress = views.content;
    searchPane = views.list;
    back = views.scroll;
    search = (EditText) views.description;
    clear = views.sendButton;
    mic = views.closeButton;
    list = views.getList();
    backIcon = (ImageView) views.loading;
    shadowBottom = (View) views.parent;
  }

  @Override
  public void run() {
    searching = false;
    ViewUtils.setVisibilityIfChanged(View.VISIBLE, progress);
  }
}
