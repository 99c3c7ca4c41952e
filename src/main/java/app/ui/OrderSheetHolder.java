/*
 * Collects the order sheet's views, filled in by a SheetViewBinder, into 27 final fields, and
 * refuses to build when any of them is null. A failure throws Kotlin's
 * UninitializedPropertyAccessException naming the holder field. So a holder that exists has every
 * final field non-null, and code using it needs no null checks on them. Only loading and
 * sheetState can change afterwards, and the constructor sets neither. run() clears loading and
 * sets the progress view to VISIBLE.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import util.InterceptFrameLayout;
import util.XListView;
import util.XScrollView;
import kotlin.jvm.internal.Intrinsics;

public final class OrderSheetHolder implements Runnable {
    /**
     * Read from the binder's actionBarShadow; the binder name has a capital B, while this field
     * and its error message use a lower-case b.
     */
    public final View actionbarShadow;
    /**
     * From the binder's scrollView, checked second.
     */
    public final XScrollView scroll;
    /**
     * From the binder's contentFrame.
     */
    public final InterceptFrameLayout container;
    /**
     * dragNumber, dragAddress and dragComment come from numberText, addressText and commentText.
     * dragPane comes from dragItemContainer and is checked between dragNumber and dragAddress.
     */
    public final TextView dragNumber;
    public final ViewGroup dragPane;
    public final TextView dragAddress;
    public final TextView dragComment;
    /**
     * Required like the views; it is taken from orderPanel, so a null there reports "order".
     */
    public final OrderListController order;
    /**
     * The three tariff texts come from tariffNotepadText, tariffText and tariffLoadingText;
     * tariffLoadingProgress keeps the same name in the binder.
     */
    public final TextView tariffNotepad;
    public final TextView tariff;
    public final TextView tariffLoading;
    public final View tariffLoadingProgress;
    /**
     * add, done, reset and save come from addButton, doneButton, resetButton and saveButton,
     * checked in that order.
     */
    public final Button add;
    public final Button done;
    public final Button reset;
    public final Button save;
    /**
     * searchContainer and searchPane keep their binder names.
     */
    public final View searchContainer;
    public final View searchPane;
    /**
     * Comes from the binder's backContainer, not from a member named back.
     */
    public final View back;
    public final ImageView backIcon;
    /**
     * notepad comes from notepadText and search from searchEdit; mic, clear and progress come from
     * micView, clearView and progressView.
     */
    public final TextView notepad;
    public final EditText search;
    public final View mic;
    public final View clear;
    public final View progress;
    /**
     * From listView; checked after progress and before bottomShadow, since loading, though
     * declared between them, is not checked.
     */
    public final XListView list;
    /**
     * The constructor does not touch it, so it starts false; run() is the only code here that
     * writes it.
     */
    public boolean loading;
    public final View bottomShadow;
    /**
     * Also left out of the constructor, so it stays null until other code assigns it.
     */
    public AutocompleteAdapter sheetState;

    /**
     * Views are looked up once through SheetViewBinder and then checked one by one, in field
     * declaration order. The checks stop at the first null, so when several views are missing only
     * the first one is reported. Example: if both search and list are absent, the name passed on
     * is "search", because search is checked before list.
     */
    public OrderSheetHolder(float bottomInset, ViewGroup rootView, boolean isTablet) {
        // One binder per holder. The three constructor arguments go only to bindViews and are not
        // stored, so they shape the holder solely through what the binder fills in.
        SheetViewBinder views = new SheetViewBinder();
        views.bindViews(bottomInset, rootView, isTablet);

        // Each level reads one binder member into a local, assigns the field and descends; the
        // code after that level's closing brace is its failure path. A new required view needs a
        // new level at its field's position plus its own throw, or the order of reported names
        // stops matching the fields.
        View v = views.actionBarShadow;
        if (v != null) {
            this.actionbarShadow = v;
            XScrollView scroll = views.scrollView;
            if (scroll != null) {
                this.scroll = scroll;
                InterceptFrameLayout container = views.contentFrame;
                if (container != null) {
                    this.container = container;
                    TextView dragNumber = views.numberText;
                    if (dragNumber != null) {
                        this.dragNumber = dragNumber;
                        ViewGroup dragPane = views.dragItemContainer;
                        if (dragPane != null) {
                            this.dragPane = dragPane;
                            TextView dragAddress = views.addressText;
                            if (dragAddress != null) {
                                this.dragAddress = dragAddress;
                                TextView dragComment = views.commentText;
                                if (dragComment != null) {
                                    this.dragComment = dragComment;
                                    OrderListController order = views.orderPanel;
                                    if (order != null) {
                                        this.order = order;
                                        TextView tariffNotepad = views.tariffNotepadText;
                                        if (tariffNotepad != null) {
                                            this.tariffNotepad = tariffNotepad;
                                            TextView tariff = views.tariffText;
                                            if (tariff != null) {
                                                this.tariff = tariff;
                                                TextView tariffLoading = views.tariffLoadingText;
                                                if (tariffLoading != null) {
                                                    this.tariffLoading = tariffLoading;
                                                    View tariffLoadingProgress = views.tariffLoadingProgress;
                                                    if (tariffLoadingProgress != null) {
                                                        this.tariffLoadingProgress = tariffLoadingProgress;
                                                        Button add = views.addButton;
                                                        if (add != null) {
                                                            this.add = add;
                                                            Button done = views.doneButton;
                                                            if (done != null) {
                                                                this.done = done;
                                                                Button reset = views.resetButton;
                                                                if (reset != null) {
                                                                    this.reset = reset;
                                                                    Button save = views.saveButton;
                                                                    if (save != null) {
                                                                        this.save = save;
                                                                        View searchContainer = views.searchContainer;
                                                                        if (searchContainer != null) {
                                                                            this.searchContainer = searchContainer;
                                                                            View searchPane = views.searchPane;
                                                                            if (searchPane != null) {
                                                                                this.searchPane = searchPane;
                                                                                View back = views.backContainer;
                                                                                if (back != null) {
                                                                                    this.back = back;
                                                                                    ImageView backIcon = views.backIcon;
                                                                                    if (backIcon != null) {
                                                                                        this.backIcon = backIcon;
                                                                                        TextView notepad = views.notepadText;
                                                                                        if (notepad != null) {
                                                                                            this.notepad = notepad;
                                                                                            EditText search = views.searchEdit;
                                                                                            if (search != null) {
                                                                                                this.search = search;
                                                                                                View mic = views.micView;
                                                                                                if (mic != null) {
                                                                                                    this.mic = mic;
                                                                                                    View clear = views.clearView;
                                                                                                    if (clear != null) {
                                                                                                        this.clear = clear;
                                                                                                        View progress = views.progressView;
                                                                                                        if (progress != null) {
                                                                                                            this.progress = progress;
                                                                                                            XListView list = views.listView;
                                                                                                            if (list != null) {
                                                                                                                this.list = list;
                                                                                                                View bottomShadow = views.bottomShadow;
                                                                                                                if (bottomShadow != null) {
                                                                                                                    this.bottomShadow = bottomShadow;
                                                                                                                    // The only normal exit, reached once all 27 values
                                                                                                                    // were non-null.
                                                                                                                    return;
                                                                                                                }
                                                                                                                // throwUninitializedPropertyAccessException always
                                                                                                                // throws, so throw null never runs. It ends the
                                                                                                                // branch for the Java compiler, and that is what
                                                                                                                // lets the final fields count as definitely
                                                                                                                // assigned, since only the return path must assign
                                                                                                                // them all.
                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("bottomShadow");
                                                                                                                throw null;
                                                                                                            }
                                                                                                            // The string is the holder's field name, not the
                                                                                                            // SheetViewBinder member name: a missing
                                                                                                            // views.listView reports "list".
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("list");
                                                                                                            throw null;
                                                                                                        }
                                                                                                        // Means progressView was null after mic and clear
                                                                                                        // had passed.
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("progress");
                                                                                                        throw null;
                                                                                                    }
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("clear");
                                                                                                    throw null;
                                                                                                }
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("mic");
                                                                                                throw null;
                                                                                            }
                                                                                            // Means searchEdit was null.
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("search");
                                                                                            throw null;
                                                                                        }
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("notepad");
                                                                                        throw null;
                                                                                    }
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("backIcon");
                                                                                    throw null;
                                                                                }
                                                                                // The message says "back" even though the null
                                                                                // member was backContainer.
                                                                                Intrinsics.throwUninitializedPropertyAccessException("back");
                                                                                throw null;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException("searchPane");
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("searchContainer");
                                                                        throw null;
                                                                    }
                                                                    // Means saveButton was null after add, done and
                                                                    // reset were stored.
                                                                    Intrinsics.throwUninitializedPropertyAccessException("save");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("reset");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("done");
                                                            throw null;
                                                        }
                                                        // Means addButton was null, with every field up to
                                                        // tariffLoadingProgress already stored.
                                                        Intrinsics.throwUninitializedPropertyAccessException("add");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("tariffLoadingProgress");
                                                    throw null;
                                                }
                                                // Means tariffLoadingText was null.
                                                Intrinsics.throwUninitializedPropertyAccessException("tariffLoading");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("tariff");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("tariffNotepad");
                                        throw null;
                                    }
                                    // Reported as "order" for a null orderPanel.
                                    Intrinsics.throwUninitializedPropertyAccessException("order");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("dragComment");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("dragAddress");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("dragPane");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("dragNumber");
                    throw null;
                }
                // Here "container" stands for a null contentFrame.
                Intrinsics.throwUninitializedPropertyAccessException("container");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("scroll");
            throw null;
        }
        // Reached only when actionBarShadow is null, the first check, so no field has been
        // assigned yet.
        Intrinsics.throwUninitializedPropertyAccessException("actionbarShadow");
        throw null;
    }

    /**
     * Touches a view, so it must run on the thread that owns the view hierarchy, normally the main
     * thread.
     */
    @Override
    public void run() {
        // loading is reset before the visibility call; progress needs no null check because
        // construction only succeeds with it set.
        this.loading = false;
        ViewUtils.setVisibilityIfChanged(View.VISIBLE, this.progress);
    }
}
