package app.ui;

/** A page a Screen shows. */
public interface Page {
}
