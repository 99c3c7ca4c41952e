package app.ui;

public abstract class SharedBuilderHolder {
    /**
     * A single static builder shared by all callers; nothing here resets it, so each user must
     * clear it first.
     */
    public static final StringBuilder sharedBuilder = new StringBuilder();
}
