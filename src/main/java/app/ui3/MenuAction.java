package app.ui3;

public final class MenuAction extends j9.Byte implements i9.do_ {
    public static final MenuAction ZERO = new MenuAction(0);
    public static final MenuAction ONE = new MenuAction(1);

    /**
     * index is ignored. ZERO and ONE differ only by identity, and invoke does nothing.
     */
    public MenuAction(int index) {
        super(0);
    }

    @Override
    public final Object invoke() {
        return y8.Byte.a;
    }
}
