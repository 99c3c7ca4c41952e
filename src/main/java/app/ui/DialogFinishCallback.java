package app.ui;

import app.sound.DialogBuilder;

/**
 * A dialog's finish callback: runAndRemove takes the finished DialogBuilder off the queue.
 */
public interface DialogFinishCallback {
    void runAndRemove(DialogBuilder receiver);
}
