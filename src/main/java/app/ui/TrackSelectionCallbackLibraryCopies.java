// Holds the R8-merged copies of library internals (ExoPlayer DefaultTrackSelector track-info factory) that the library already has; moved out of TrackSelectionCallback.
package app.ui;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.util.List;

public final class TrackSelectionCallbackLibraryCopies {

    public final Object owner;
    public final Object context;
    public final boolean allowResolution;

    public TrackSelectionCallbackLibraryCopies(DefaultTrackSelector selector, DefaultTrackSelector.Parameters parameters, boolean allowResolution) {
        owner = selector;
        context = parameters;
        this.allowResolution = allowResolution;
    }


    public final List create(int rendererIndex, TrackGroup trackGroup, int[] formatSupport) {
        return DefaultTrackSelector.e(
                (DefaultTrackSelector)owner,
                (DefaultTrackSelector.Parameters)context,
                allowResolution,
                rendererIndex,
                trackGroup,
                formatSupport
        );
    }
}
