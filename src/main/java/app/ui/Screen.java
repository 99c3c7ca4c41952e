package app.ui;

/** A screen part that shows pages; mode 4 shows page from a posted task (DispatchTask 5). */
public interface Screen {
    void show(int mode, Page page);
}
