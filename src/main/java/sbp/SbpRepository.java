package sbp;

import android.content.Context;

import activities.sbp.SbpActivity;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * What the SBP screen's view model works with: the screen the bank requests go out from, whose
 * context also shows their errors (dataSource), and the two flows the answers arrive on: the
 * loaded bank data (firstDispatcher) and the list of banks (secondDispatcher).
 */
public final class SbpRepository {
    // Set again by each new SbpActivity: the view model, and this with it, outlives a rotation.
    public SbpActivity dataSource;
    public final MutableSharedFlow firstDispatcher;
    public final MutableSharedFlow secondDispatcher;

    public SbpRepository(SbpActivity activity) {
        this.dataSource = activity;
        this.firstDispatcher = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.secondDispatcher = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    /** The screen, as the context the connection errors are shown in. */
    public Context getContext() {
        return dataSource;
    }
}
