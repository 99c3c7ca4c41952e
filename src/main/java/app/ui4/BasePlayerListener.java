/*
 * Reacts to ExoPlayer events for a player held by a subclass. When playback stops with an error,
 * it tears the player down; when playback stops at the end of the list, it clears the items; when
 * an item fails while playback is wanted, it skips past it. Subclasses supply recover(), which
 * runs only if skipping itself throws. release() frees both the main and backup players and nulls
 * each field, so later callbacks find no player. The error path casts this to DownloadPlayer.
 */
package app.ui4;

import app.App;
import app.AppUtils;
import app.download.DownloadPlayer;
import app.download.PlayerFailures;
import app.model.IdList;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public abstract class BasePlayerListener implements Player.Listener {
    public ExoPlayer player;
    public ExoPlayer backupPlayer;
    public final PlaybackStateListener watchdog = new PlaybackStateListener(this);
    public static IdList[] listeners;

    public static final StringBuilder debugBuilder = new StringBuilder();


    @Override
    public final void onIsPlayingChanged(boolean value) {
        ExoPlayer exoPlayer;
        // Only a stop with a live player is handled, and the assignment caches player so every
        // later step uses one reference.
        if (!value && ((exoPlayer = player) != null)) {
            ExoPlaybackException error = exoPlayer.getPlayerError();
            if (error != null) {
                AppUtils.recordException(error);

                try {
                    exoPlayer.release();
                } catch (Exception err) {
                    // the failed player is dropped either way
                }
                // Nulled before downloadPlayer.release() so that release() skips this player
                // instead of releasing it a second time.
                player = null;
                DownloadPlayer downloadPlayer = (DownloadPlayer) this;
                downloadPlayer.release();
                downloadPlayer.state.current = null;
                // The failure counter restarts after a full teardown, and reportCount counts each
                // teardown.
                PlayerFailures.errorCount = 0;
                App.reportCount++;
            } else if (exoPlayer.getPlaybackState() == 4 && exoPlayer.getMediaItemCount() > 0) {
                exoPlayer.clearMediaItems();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        AppUtils.recordException(error);

        try {
            // skip to the next item only while playback is wanted
            ExoPlayer exoPlayer = (player != null && player.getPlayWhenReady() ? player : null);
            if (exoPlayer != null) {
                // prepare() is needed because a player that reported an error is idle and will not
                // play the next item until prepared again.
                exoPlayer.seekToNext();
                exoPlayer.prepare();
                exoPlayer.setPlayWhenReady(true);
            }
        } catch (Throwable throwable) {
            AppUtils.recordException(throwable);
            // recover() runs only when the skip sequence above throws, not for every player error.
            recover();
        }
    }

    public abstract void recover();

    public final void release() {
        ExoPlayer exoPlayer = player;
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
            } catch (Throwable error) {
                // Release is tried a second time, and only a second failure is recorded; the field
                // is nulled either way.
                try {
                    exoPlayer.release();
                } catch (Throwable err) {
                    AppUtils.recordException(err);
                }
            }

            player = null;
        }

        exoPlayer = backupPlayer;
        if (exoPlayer != null) {
            try {
                exoPlayer.release();
            } catch (Throwable error) {
                try {
                    exoPlayer.release();
                } catch (Throwable err) {
                    AppUtils.recordException(err);
                }
            }

            backupPlayer = null;
        }
    }
}
