/*
 * Player listener that looks after a backup ExoPlayer held by its owner. When playback stops and
 * the backup has ended, it restarts the owner's main player if that player has media. When the
 * backup stopped with an error instead, it records the error, releases the backup and clears the
 * owner's reference. Any player error is recorded. A backup set to play when ready then skips to
 * the next item and keeps playing, and if that throws, the owner's recover is called.
 */
package app.ui4;

import app.AppUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

public final class PlaybackStateListener implements Player.Listener {
    public final BasePlayerListener owner;

    public PlaybackStateListener(BasePlayerListener owner) {
        this.owner = owner;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (!isPlaying) {
            BasePlayerListener owner = this.owner;
            ExoPlayer expoPlayer = owner.backupPlayer;
            if (expoPlayer != null) {
                Player pl;
                if (expoPlayer.getPlaybackState() == Player.STATE_ENDED) {
                    try {
                        pl = owner.player;
                        if (pl != null) {
                            // A main player with no media items is treated as absent, so play is
                            // never called on an empty playlist.
                            if (!(pl.getMediaItemCount() > 0)) {
                                pl = null;
                            }
                            if (pl != null) {
                                pl.play();
                            }
                        }
                    } catch (Throwable e) {
                        AppUtils.recordException(e);
                    }
                } else {
                    ExoPlaybackException ex = expoPlayer.getPlayerError();
                    if (ex != null) {
                        AppUtils.recordException(ex);
                        expoPlayer.release();
                        // Cleared so later callbacks find no backup and skip this work.
                        owner.backupPlayer = null;
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException ex) {
        BasePlayerListener owner = this.owner;
        AppUtils.recordException(ex);
        try {
            ExoPlayer expoPlayer = owner.backupPlayer;
            if (expoPlayer != null) {
                // Only a backup that was meant to be playing is advanced; a paused one is left as
                // is.
                Player pl = expoPlayer.getPlayWhenReady() ? expoPlayer : null;
                if (pl != null) {
                    pl.seekToNext();
                    pl.setPlayWhenReady(true);
                }
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
            owner.recover();
        }
    }
}
