package app.ui;

/**
 * State of the bank card screen's list handed between its coroutines (BankCardCoroutine,
 * ReloadCoroutine, ...). host is the screen that reloads a row on request.
 */
public final class BankCardPresenter {
    /** The screen showing the cards. */
    public interface Host {
        void reloadItem(BankCardPresenter presenter, int position);
    }

    public Host host;

    public BankCardPresenter(Host host) {
        this.host = host;
    }
}
