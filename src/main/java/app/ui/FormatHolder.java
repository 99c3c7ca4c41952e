package app.ui;

public abstract class FormatHolder {

    public static final y8.for_ firstFormat = x5.con.v(y8.Int.NONE, Initializers.FIRST_FORMAT);
    public static final y8.for_ secondFormat = x5.con.v(y8.Int.NONE, Initializers.SECOND_FORMAT);
    /**
     * One static StringBuilder for every caller. StringBuilder is unsynchronized, so use it from
     * one thread only.
     */
    public static final StringBuilder sharedBuilder = new StringBuilder();

}
