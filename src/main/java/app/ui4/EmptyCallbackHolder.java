package app.ui4;

public abstract class EmptyCallbackHolder {
    /**
     * Built once, when the class is initialized, from MarketListFactory.EMPTY_CALLBACK_FACTORY.
     */
    public static final y8.nul EMPTY_CALLBACK
            = x5.con.w(MarketListFactory.EMPTY_CALLBACK_FACTORY);
}
