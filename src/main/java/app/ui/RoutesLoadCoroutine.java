/*
 * Applies a loaded list of routes to an activity as a Kotlin suspend lambda. invokeSuspend clears
 * the inflateOrderArea flag, dismisses the dialog, stores the routes in App.shareApps, and shows
 * them only when the activity is not paused. The body has no suspension point, so one call to
 * invokeSuspend completes it. invoke creates a fresh instance bound to the given continuation and
 * runs it.
 */
package app.ui;

import activities.BaseActivity;

import app.App;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import app.sound.IdDrawableItem;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RoutesLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final BaseActivity activity;

    public final IdDrawableItem[] routes;

    public RoutesLoadCoroutine(BaseActivity baseActivity, IdDrawableItem[] idDrawableItemArr, Continuation completion) {
        super(2, completion);
        this.activity = baseActivity;
        this.routes = idDrawableItemArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new RoutesLoadCoroutine(this.activity, this.routes, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RoutesLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown here before any work is done.
        ResultKt.throwOnFailure(obj);

        IdDrawableItem[] idDrawableItemArr = this.routes;
        // Null routes become an empty array, so App.shareApps never receives null from here.
        if (idDrawableItemArr == null) {
            idDrawableItemArr = IdDrawableItem.EMPTY_ARRAY;
        }
        BaseActivity baseActivity = activity;
        baseActivity.inflateOrderArea = false;
        baseActivity.dismissDialog();
        App.shareApps = idDrawableItemArr;
        // A paused activity does not show the routes, but App.shareApps is still updated with
        // them.
        if (!baseActivity.paused) {
            baseActivity.showRoutes(idDrawableItemArr);
        }
        return Unit.INSTANCE;
    }
}
