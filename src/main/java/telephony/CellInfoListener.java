package telephony;

import android.telephony.TelephonyManager;

import java.util.List;

/**
 * {@link TelephonyManager.CellInfoCallback} that forwards the received cell
 * list to a {@link CellInfoConsumer}.
 */
public final class CellInfoListener extends TelephonyManager.CellInfoCallback {
    public final CellInfoConsumer listener;

    public CellInfoListener(CellInfoConsumer listener) {
        this.listener = listener;
    }

    /**
     * Passes the list on as received, with no copy or filtering. It runs on the executor the
     * callback was registered with.
     */
    public final void onCellInfo(List cellInfo) {
        listener.onCellInfoReceived(cellInfo);
    }
}
