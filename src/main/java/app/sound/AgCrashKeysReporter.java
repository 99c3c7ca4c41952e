package app.sound;

import android.content.Context;

import agconnect.AGConnectInstance;

import app.App;
import app.AppUtils;
import app.ntp.CrashHolder;

import com.huawei.agconnect.crash.AGConnectCrash;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Initializes AGConnect, sets crash keys and the user id, and keeps the crash instance in
 * CrashHolder.crashInstance for the later blocks.
 */
public final class AgCrashKeysReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final App $app;
    public final String $deviceModel;
    public final String $versionName;
    public final String $userId;

    public AgCrashKeysReporter(App app, String deviceModel, String versionName, String userId, Continuation continuation) {
        super(2, continuation);
        this.$app = app;
        this.$deviceModel = deviceModel;
        this.$versionName = versionName;
        this.$userId = userId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AgCrashKeysReporter(this.$app, this.$deviceModel, this.$versionName, this.$userId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AgCrashKeysReporter) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Failures during init or the first keys are swallowed unrecorded. CrashHolder.crashInstance then
        // keeps whatever it held before, which may be null.
        try {
            Context context = this.$app;
            AGConnectInstance.initialize(context);
            AGConnectCrash instance = AGConnectCrash.getInstance();
            CrashHolder.crashInstance = instance;
            String deviceModel = this.$deviceModel;
            if (instance != null) {
                instance.setCustomKey("device", deviceModel);
                instance.setCustomKey("package_name", context.getPackageName());
            }
        } catch (Throwable e) {
        }
        // Each later block reads CrashHolder.crashInstance again and is skipped when it is null. Failures
        // in these blocks are recorded.
        try {
            String versionName = this.$versionName;
            AGConnectCrash crash = CrashHolder.crashInstance;
            if (crash != null) {
                crash.setCustomKey("version", versionName);
                crash.setCustomKey("flavor", "_ds0_global");
                crash.setCustomKey("type", "release");
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
        try {
            String userId = this.$userId;
            AGConnectCrash crash = CrashHolder.crashInstance;
            if (crash != null) {
                crash.setUserId(userId);
                // The user id is stored both as the user id and as the custom key "userID".
                crash.setCustomKey("userID", userId);
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
        return Unit.INSTANCE;
    }
}
