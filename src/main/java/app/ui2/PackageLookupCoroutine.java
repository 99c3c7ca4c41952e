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

/**
 * Collects package data for targetPackage into two holders, then launches PinShortcutCoroutine
 * with them.
 */
public final class PackageLookupCoroutine extends e9.nul implements i9.new_ {

    public final String targetPackage;
    public final BaseActivity2 context;
    public final boolean useFallback;
    public final SuspendTarget launchTarget;
    public Object scope;

    public PackageLookupCoroutine(String targetPackage, BaseActivity2 context, boolean useFallback,
                                  SuspendTarget launchTarget, c9.new_ completion) {
        super(2, completion);
        this.targetPackage = targetPackage;
        this.context = context;
        this.useFallback = useFallback;
        this.launchTarget = launchTarget;
    }

    @Override
    public c9.new_ create(Object scope, c9.new_ completion) {
        PackageLookupCoroutine lookup = new PackageLookupCoroutine(
                this.targetPackage, this.context, this.useFallback, this.launchTarget, completion);
        // scope is kept so invokeSuspend can test it with j9.prn.s between steps.
        lookup.scope = scope;
        return lookup;
    }

    @Override
    public Object invokeSuspend(Object result) {
        x5.else_.C(result);
        u9.com8 scope = (u9.com8) this.scope;
        String targetPackage = this.targetPackage;
        Context context = this.context;
        boolean useFallback = this.useFallback;
        SuspendTarget launchTarget = this.launchTarget;

        // Each j9.prn.s check returns early, and that return also skips launching
        // PinShortcutCoroutine at the end.
        if (!j9.prn.s(scope)) {
            return y8.Byte.a;
        }

        j9.com7 packageInfoHolder = new j9.com7();
        j9.com7 labelHolder = new j9.com7();

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                String packageName = context.getPackageName();
                if (!q4.if_.q(targetPackage, packageName)) {
                    // Other packages get only PackageInfo, and labelHolder stays null.
                    packageInfoHolder.a = pm.getPackageInfo(targetPackage, 0);
                } else {
                    Signature[] signatures = SignatureCache.cachedSignatures;
                    // Signatures stay null if getPackageInfo returns null or none are found, and
                    // null is passed on to matchPackage.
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

                    // The launcher query intent is built once and reused through a static.
                    Intent intent = SignatureCache.cachedIntent;
                    if (intent == null) {
                        intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.LAUNCHER");
                        SignatureCache.cachedIntent = intent;
                    }

                    int queryFlags = DeviceConstants.ALWAYS_ON_D ? 819712 : 0;
                    List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, queryFlags);
                    int resolveSize = resolveList.size();

                    // With no launcher activities, labelHolder stays null.
                    if (resolveSize > 0) {
                        Signature[][] groups = SignatureCache.cachedGroups;
                        // groups is filled locally and published only after every entry is built.
                        // An early return inside the loop therefore never leaves a partial cache.
                        if (groups == null) {
                            byte[][][] rawGroups = DeviceConstants.SIGNING_CERT_BYTES;
                            groups = new Signature[rawGroups.length][];
                            for (int i = 0; i < rawGroups.length; i++) {
                                if (!j9.prn.s(scope)) {
                                    return y8.Byte.a;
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

                        labelHolder.a = SignatureCache.matchPackage(scope, resolveList, resolveSize,
                                pm, packageName, signatures, groups);

                        if (labelHolder.a == null && useFallback) {
                            labelHolder.a = SignatureCache.matchPackage(scope, resolveList, resolveSize,
                                    pm, packageName, signatures, groups);
                        }

                        if (!j9.prn.s(scope)) {
                            return y8.Byte.a;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the package is not installed; go on with empty holders
        } catch (Throwable tr) {
            // Other failures are recorded, and the launch below still runs with whatever the
            // holders contain.
            AppUtils.recordException(tr);
        }

        if (!j9.prn.s(scope)) {
            return y8.Byte.a;
        }
        aa.Int dispatcher = u9.lpt8.a;
        // Both holders are passed even when empty, and PinShortcutCoroutine branches on which one
        // is set.
        o8.do_.C(scope, z9.goto_.a, 0,
                new PinShortcutCoroutine(launchTarget, targetPackage, packageInfoHolder, labelHolder, null), 2);
        return y8.Byte.a;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Unlike the other coroutines here, this returns invokeSuspend's result directly.
        return ((PackageLookupCoroutine) create((u9.com8) scope, (c9.new_) continuation)).invokeSuspend(y8.Byte.a);
    }
}
