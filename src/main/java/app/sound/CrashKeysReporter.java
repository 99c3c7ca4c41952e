/*
 * Coroutine body that tags Firebase Crashlytics reports in three groups: device and package keys,
 * then version, flavor and build type keys, then the user id. Each group runs in its own try, so a
 * failure in one does not stop the next. Only the first group's failure is swallowed without being
 * recorded. If getInstance fails, crashlytics stays null and the later groups are skipped.
 */
package app.sound;

import app.App;
import app.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Unlike the AGConnect variant, it keeps no instance in a shared holder, and it sets the user id
 * without a matching custom key.
 */
public final class CrashKeysReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $deviceModel;
    public final App app;
    public final String $versionName;
    public final String $userId;

    public CrashKeysReporter(App app, String deviceModel, String versionName, String userId, Continuation continuation) {
        super(2, continuation);
        this.$deviceModel = deviceModel;
        this.app = app;
        this.$versionName = versionName;
        this.$userId = userId;
    }

    /**
     * The value argument is ignored. Each run gets a fresh instance that carries the same four
     * captured values.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String deviceModel = this.$deviceModel;
        return new CrashKeysReporter(this.app, deviceModel, this.$versionName, this.$userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CrashKeysReporter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Declared outside the try so the later groups can tell whether getInstance succeeded. If
        // getInstance returned but setCustomKey then threw, the instance is still non-null and is
        // used below.
        FirebaseCrashlytics crashlytics = null;
        try {
            crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKey("device", this.$deviceModel);
            crashlytics.setCustomKey("package_name", this.app.getPackageName());
        } catch (Throwable e) {
        }
        if (crashlytics != null) {
            try {
                crashlytics.setCustomKey("version", this.$versionName);
                crashlytics.setCustomKey("flavor", "_ds0_global");
                crashlytics.setCustomKey("type", "release");
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
            try {
                // A separate try means a failing setUserId is recorded without undoing the keys
                // already set.
                crashlytics.setUserId(this.$userId);
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
        }
        return Unit.INSTANCE;
    }
}
