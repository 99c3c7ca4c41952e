package telephony;

import java.util.List;

/**
 * Receives the cell list delivered to a {@link CellInfoListener}.
 */
public interface CellInfoConsumer {
    /**
     * Gets exactly the list passed to CellInfoListener.onCellInfo.
     */
    void onCellInfoReceived(List cellInfo);
}
