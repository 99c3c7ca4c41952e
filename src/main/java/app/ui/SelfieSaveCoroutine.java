package app.ui;

import activities.SelfieActivity;
import app.sound.AppInfo;
import common.ResultChecks;
import coroutine.SuspendBlock;
import function.Invokable2;
import resume.ResumeCallback;
import tasks.TaskScope;
import value.VoidValue;

import android.graphics.drawable.BitmapDrawable;

/**
 * Coroutine body that hands every captured selfie value to SelfieActivity.storeSelfie in a single
 * call. It keeps no other state.
 */
public final class SelfieSaveCoroutine extends SuspendBlock implements Invokable2 {
    public final SelfieActivity activity;
    public final BitmapDrawable photo;
    public final long timestamp;
    public final float width;
    public final AppInfo frame;
    public final float height;
    public final String imageName;
    public final String imagePath;
    public final String tag;
    public final int rotation;

    public SelfieSaveCoroutine(SelfieActivity activity, String imagePath,
            BitmapDrawable photo, String imageName, AppInfo frame, long timestamp,
            float width, float height, int rotation, String tag, ResumeCallback callback) {
        super(2, callback);
        this.activity = activity;


        this.imagePath = imagePath;

        this.photo = photo;
        this.imageName = imageName;
        this.frame = frame;
        this.timestamp = timestamp;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.tag = tag;
    }

    @Override
    public final ResumeCallback create(Object obj, ResumeCallback callback) {
        // Every field must be passed in constructor order. imagePath, imageName and tag are all
        // Strings, and width and height are both floats, so a swap still compiles.
        return new SelfieSaveCoroutine(activity, imagePath, photo, imageName, frame,
                timestamp, width, height, rotation, tag, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((SelfieSaveCoroutine) create((TaskScope) scope, (ResumeCallback) callback)).invokeSuspend(VoidValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown, so storeSelfie is never called after a failure.
        ResultChecks.throwIfFailure(obj);
        SelfieActivity.storeSelfie(this.activity, this.imagePath, this.photo, this.imageName, this.frame, this.timestamp, this.width, this.height, this.rotation, this.tag);
        return VoidValue.INSTANCE;
    }
}
