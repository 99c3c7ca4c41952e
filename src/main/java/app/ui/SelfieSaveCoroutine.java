/*
 * Suspend lambda whose create method copies all ten captured fields, with the given continuation,
 * into a new instance, so each run works on its own copy. invoke builds that copy and starts
 * invokeSuspend with Unit. Every field is final and set only in the constructor.
 */
package app.ui;

import activities.SelfieActivity;
import app.sound.AppInfo;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

import android.graphics.drawable.BitmapDrawable;
import kotlin.ResultKt;

/**
 * Coroutine body that hands every captured selfie value to SelfieActivity.onSelfieBitmapsSaved in a single
 * call. It keeps no other state.
 */
public final class SelfieSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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

    /**
     * Parameter order differs from field order: imagePath comes second, and rotation comes before
     * tag. Both create and invokeSuspend follow this parameter order.
     */
    public SelfieSaveCoroutine(SelfieActivity activity, String imagePath,
            BitmapDrawable photo, String imageName, AppInfo frame, long timestamp,
            float width, float height, int rotation, String tag, Continuation callback) {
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
    public final Continuation create(Object obj, Continuation callback) {
        // The order here must match the constructor exactly. width and height are both floats, and
        // imagePath, imageName and tag are all Strings, so swapped arguments would still compile.
        return new SelfieSaveCoroutine(activity, imagePath, photo, imageName, frame,
                timestamp, width, height, rotation, tag, callback);
    }

    @Override
    public final Object invoke(Object scope, Object callback) {
        return ((SelfieSaveCoroutine) create((CoroutineScope) scope, (Continuation) callback)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown, so onSelfieBitmapsSaved is never called after a failure.
        ResultKt.throwOnFailure(obj);
        SelfieActivity.onSelfieBitmapsSaved(this.activity, this.imagePath, this.photo, this.imageName, this.frame, this.timestamp, this.width, this.height, this.rotation, this.tag);
        return Unit.INSTANCE;
    }
}
