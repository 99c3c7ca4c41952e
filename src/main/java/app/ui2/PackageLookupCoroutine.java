/*
 * Resolves a package for PinShortcutCoroutine and then launches that coroutine on the main
 * dispatcher in the same scope. For a package other than the running app it stores that package's
 * PackageInfo. For the running app itself it gathers the app's signatures, the launcher activities
 * and a table of signature groups, all cached in static SignatureCache fields, and stores whatever
 * SignatureCache.matchPackage returns as a label. The results travel in two shared Ref.ObjectRef
 * holders, at most one of which is filled.
 */
package app.ui2;

import activities.BaseActivity2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import java.util.List;

import app.AppUtils;
import app.search.NetInfo;
import app.signing.SignatureCache;
import app.sound.DeviceConstants;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class PackageLookupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String targetPackage;
    public final BaseActivity2 context;
    public final boolean useFallback;
    public final SuspendTarget launchTarget;
    /**
     * Set only by create; an instance built straight from the constructor has a null scope until
     * create copies one in.
     */
    public Object scope;

    public PackageLookupCoroutine(String targetPackage, BaseActivity2 context, boolean useFallback,
                                  SuspendTarget launchTarget, Continuation completion) {
        super(2, completion);
        this.targetPackage = targetPackage;
        this.context = context;
        this.useFallback = useFallback;
        this.launchTarget = launchTarget;
    }

    @Override
    public Continuation create(Object scope, Continuation completion) {
        PackageLookupCoroutine lookup = new PackageLookupCoroutine(
                this.targetPackage, this.context, this.useFallback, this.launchTarget, completion);
        // scope is kept so invokeSuspend can test it with CoroutineScopeKt.isActive between steps.
        lookup.scope = scope;
        return lookup;
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        String targetPackage = this.targetPackage;
        Context context = this.context;
        boolean useFallback = this.useFallback;
        SuspendTarget launchTarget = this.launchTarget;

        // Each CoroutineScopeKt.isActive check returns early, and that return also skips launching
        // PinShortcutCoroutine at the end.
        if (!CoroutineScopeKt.isActive(scope)) {
            return Unit.INSTANCE;
        }

        // Both holders start null and stay null when the package is missing, when PackageManager
        // is unavailable or when no launcher activity is found; PinShortcutCoroutine reads them as
        // they are left here.
        Ref.ObjectRef packageInfoHolder = new Ref.ObjectRef();
        Ref.ObjectRef labelHolder = new Ref.ObjectRef();

        try {
            PackageManager pm = context.getPackageManager();
            // A null PackageManager skips every lookup but still reaches the launch at the end
            // with empty holders.
            if (pm != null) {
                String packageName = context.getPackageName();
                if (!Intrinsics.areEqual(targetPackage, packageName)) {
                    // Flags of 0 ask only for basic package fields; an uninstalled package throws
                    // NameNotFoundException, which is caught below.
                    packageInfoHolder.element = pm.getPackageInfo(targetPackage, 0);
                } else {
                    // Once a non-empty array is cached, later runs skip this query; if selfInfo is
                    // null, a null value is passed on to matchPackage.
                    Signature[] signatures = SignatureCache.cachedSignatures;
                    if (signatures == null) {
                        PackageInfo selfInfo = pm.getPackageInfo(targetPackage, DeviceConstants.PENDING_INTENT_FLAGS);
                        if (selfInfo != null) {
                            signatures = NetInfo.getSignatures(selfInfo);
                            // an empty result is used but not cached
                            if (signatures != null && signatures.length != 0) {
                                SignatureCache.cachedSignatures = signatures;
                            }
                        }
                    }

                    // The launcher query intent is built on first use and reused from the cache
                    // afterwards.
                    Intent intent = SignatureCache.cachedIntent;
                    if (intent == null) {
                        intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        SignatureCache.cachedIntent = intent;
                    }

                    // DeviceConstants.ALWAYS_ON_D chooses between the given query flags and no
                    // flags.
                    int queryFlags = DeviceConstants.ALWAYS_ON_D ? 819712 : 0;
                    List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, queryFlags);
                    int resolveSize = resolveList.size();

                    // With no launcher activities, matching is skipped and the label stays null.
                    if (resolveSize > 0) {
                        Signature[][] groups = SignatureCache.cachedGroups;
                        // The table is built once: each entry of SIGNING_CERT_BYTES becomes a
                        // Signature[] of the same length at the same index, so a group of two byte
                        // arrays yields two Signature objects.
                        if (groups == null) {
                            byte[][][] rawGroups = DeviceConstants.SIGNING_CERT_BYTES;
                            groups = new Signature[rawGroups.length][];
                            for (int i = 0; i < rawGroups.length; i++) {
                                // Cancellation during the build returns before the table is
                                // cached, so the next run builds it from scratch.
                                if (!CoroutineScopeKt.isActive(scope)) {
                                    return Unit.INSTANCE;
                                }
                                byte[][] rawCerts = rawGroups[i];
                                Signature[] signatureGroup = new Signature[rawCerts.length];
                                for (int j = 0; j < rawCerts.length; j++) {
                                    signatureGroup[j] = new Signature(rawCerts[j]);
                                }
                                groups[i] = signatureGroup;
                            }
                            SignatureCache.cachedGroups = groups;
                        }

                        // The result, possibly null, becomes the label.
                        labelHolder.element = SignatureCache.matchPackage(scope, resolveList, resolveSize,
                                pm, packageName, signatures, groups);

                        // The second call only happens when the first gave null and the caller
                        // asked for a fallback.
                        if (labelHolder.element == null && useFallback) {
                            labelHolder.element = SignatureCache.matchPackage(scope, resolveList, resolveSize,
                                    pm, packageName, signatures, groups);
                        }

                        if (!CoroutineScopeKt.isActive(scope)) {
                            return Unit.INSTANCE;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the package is not installed; go on with empty holders
        } catch (Throwable tr) {
            // Any other failure is recorded, and the holders keep whatever they already held, so
            // PinShortcutCoroutine still runs.
            AppUtils.recordException(tr);
        }

        if (!CoroutineScopeKt.isActive(scope)) {
            return Unit.INSTANCE;
        }
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        // Running on the main dispatcher lets PinShortcutCoroutine touch views. As a child of the
        // same scope, it is cancelled along with that scope, and its null completion is replaced
        // when launch calls create.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new PinShortcutCoroutine(launchTarget, targetPackage, packageInfoHolder, labelHolder, null));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Unlike the sibling coroutines, this returns the value of invokeSuspend directly.
        return ((PackageLookupCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
