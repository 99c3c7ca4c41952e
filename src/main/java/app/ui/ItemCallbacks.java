/*
 * Callback contract between a list of thread items and the screen that hosts it. Through it the
 * list reports item, selection and loading events, and it asks the screen about display modes such
 * as selection, editing, header and footer. Because it extends ProgressCallback, an implementer
 * also takes that interface's calls.
 */
package app.ui;

import android.widget.AdapterView;

import androidx.collection.SimpleArrayMap;

import app.model.ThreadItem;

public interface ItemCallbacks extends ProgressCallback {
  void onListEnd();

  boolean filterItem(SimpleArrayMap map, ThreadItem item);

  void onItemRemoved(ThreadItem item);

  void onSelectionCleared();

  void onItemNamed(long id, String name);

  void onQueryChanged(String query);

  boolean isSelectionMode();

  boolean isMultiSelect();

  boolean hasFooter();

  boolean isEditable();

  String getChatTitle();

  boolean hasHeader();

  AdapterView.OnItemClickListener getItemClickListener();

  void onItemUpdated(ThreadItem item, long id);

  void onDataLoaded();

  void setItemChecked(ThreadItem item, boolean checked);

  void onRefresh();

  /** A row could not be built (reason: the adapter's id); the screen shows its error state. */
  void onLoadFailed(int reason);
}
