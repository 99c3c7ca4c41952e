/*
 * Timer task that replays one sound slot each time it fires, raising the volume over the first
 * runs. Each run reads soundIds[index], skips an id of 0, and otherwise calls
 * SoundManager.playSound with the stored pool, source array, scope and looping flag. kind chooses
 * between two branches that do the same work.
 */
package app.sound;

import android.media.SoundPool;

import java.util.TimerTask;

import util.Feedback;

import kotlin.jvm.internal.Ref;

public final class SoundRepeatTask extends TimerTask {
    public final int kind;
    public final boolean looping;
    public final int[] soundIds;
    public final int index;
    public final Feedback scope;
    public final SoundPool soundPool;
    public final Ref.ObjectRef sourceHolder;
    public final SoundManager player;
    /**
     * Counts the first runs, from 0 up to 2, and stops there, so every later run uses full volume.
     */
    public int step;

    public SoundRepeatTask(int[] soundIds, int index, SoundManager player, SoundPool soundPool, Ref.ObjectRef sourceHolder, Feedback scope, boolean looping, int kind) {
        this.kind = kind;
        this.soundIds = soundIds;
        this.index = index;
        this.player = player;
        this.soundPool = soundPool;
        this.sourceHolder = sourceHolder;
        this.scope = scope;
        this.looping = looping;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Ref.ObjectRef sourceHolder = this.sourceHolder;
        float volume = 1.0f;
        int[] soundIds = this.soundIds;
        switch (kind) {
            case 0: {
                int slot = this.index;
                int soundId = soundIds[slot];
                if (soundId != 0) {
                    float[] scales = SoundManager.volumeScales;
                    int current = this.step;
                    // The first run plays at volumeScales[0] and sets step to 1. The second run
                    // plays at volumeScales[1] and sets step to 2. Every later run keeps volume at
                    // 1.0f. A zero id returns before this point and leaves step unchanged, so the
                    // ramp starts with the first sound actually played.
                    if (current < 2) {
                        this.step = current + 1;
                        volume = scales[current];
                    }
                    this.player.playSound(this.soundPool, soundId, (int[]) sourceHolder.element, slot, this.scope, volume, this.looping);
                    return;
                }
                return;
            }
            default: {
                int slot = this.index;
                int soundId = soundIds[slot];
                if (soundId != 0) {
                    float[] scales = SoundManager.volumeScales;
                    int current = this.step;
                    if (current < 2) {
                        this.step = current + 1;
                        volume = scales[current];
                    }
                    this.player.playSound(this.soundPool, soundId, (int[]) sourceHolder.element, slot, this.scope, volume, this.looping);
                    return;
                }
                return;
            }
        }
    }
}
