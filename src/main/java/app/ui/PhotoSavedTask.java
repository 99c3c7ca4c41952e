package app.ui;

import activities.AccountConfirmActivity;

/**
 * Posted by PhotoSaver once both files are written: the saved photo becomes the screen's current
 * photo (key, drawable, name and the saver's place, offsets, rotation and caption), which also
 * ends the save started by startPhotoSave.
 */
public final class PhotoSavedTask implements Runnable {
    public final AccountConfirmActivity activity;
    public final String key;
    public final PhotoSaver saver;
    public final String name;

    public PhotoSavedTask(AccountConfirmActivity activity, String key, PhotoSaver saver, String name) {
        this.activity = activity;
        this.key = key;
        this.saver = saver;
        this.name = name;
    }

    @Override
    public final void run() {
        PhotoSaver saver = this.saver;
        activity.setCurrentPhoto(key, saver.drawable, name, saver.place, saver.latitude, saver.longitude, saver.rotation, saver.caption);
    }
}
