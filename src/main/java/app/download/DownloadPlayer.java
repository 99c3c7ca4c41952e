package app.download;

import app.ui4.BasePlayerListener;

import com.google.android.exoplayer2.MediaItem;

/**
 * The player of the downloaded sounds: BasePlayerListener's queue player and priority player,
 * plus the item now playing (state.current), which is cleared when a failed player is dropped.
 */
public class DownloadPlayer extends BasePlayerListener {
    public final State state = new State();

    /** What the player is doing: the item now playing, null when none. */
    public static final class State {
        public MediaItem current;
    }

    /** Skipping past a failed item failed too: both players are released and nothing plays. */
    @Override
    public void recover() {
        release();
        state.current = null;
    }
}
