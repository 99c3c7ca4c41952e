/*
 * A one-shot suspend lambda that probes PackageManager for two app markets. It records the outcome
 * as a status code in request.value and any error text in detection.value. The first probe checks
 * whether the first market can open a details page, and the second probe checks the second market
 * and may override the first result. It has no suspension points, so invokeSuspend runs to
 * completion in one call.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.AppUtils;
import kotlin.coroutines.Continuation;
import app.sound.Preferences;
import app.ui4.IntHolder;
import app.ui4.StringHolder;

import java.util.List;

import push.PushService;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Detects the available app market and stores the result in request.value:
 * -1 detection error, 0 no market, 1 Play Store, 2 market disabled,
 * 3 market installed without activity, 4 Huawei market.
 */
public final class MarketDetector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PushService service;
    public final IntHolder request;
    public final StringHolder detection;

    public MarketDetector(PushService service, IntHolder request, StringHolder detection, Continuation completion) {
        super(2, completion);
        this.service = service;
        this.request = request;
        this.detection = detection;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        // Rethrows if the lambda was started with a failed result.
        ResultKt.throwOnFailure(result);
        Context context = this.service;
        Throwable error;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.app"));
            intent.setPackage("com.android.vending");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            // An empty list is turned into null, so "no list" and "no match" both take the
            // not-resolved branch.
            if (list.isEmpty()) {
                list = null;
            }
            ResolveInfo info;
            if (list != null) {
                info = list.get(0);
            } else {
                info = null;
            }
            if (info != null) {
                ActivityInfo activityInfo = info.activityInfo;
                // A resolving activity whose application is enabled, or whose info is missing,
                // gives code 1 and returns at once, skipping the second probe.
                if (activityInfo == null) {
                    request.value = 1;
                    return unit;
                }
                ApplicationInfo applicationInfo = activityInfo.applicationInfo;
                if (applicationInfo == null || applicationInfo.enabled) {
                    request.value = 1;
                    return unit;
                }
                // A disabled application gives code 2, and the second probe still runs and may
                // replace it.
                request.value = 2;
            } else {
                // Nothing resolved: start at 0 and check whether the package exists. Installed and
                // enabled gives 3, installed and disabled gives 2, and missing application info
                // gives -1 with a detection_error marker.
                request.value = 0;
                // 33280 = MATCH_DISABLED_COMPONENTS | MATCH_DISABLED_UNTIL_USED_COMPONENTS
                PackageInfo packageInfo = packageManager.getPackageInfo("com.android.vending",
                        Preferences.includeDisabledComponents ? 33280 : 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo == null) {
                        detection.value = "detection_error";
                        request.value = -1;
                    } else if (applicationInfo.enabled) {
                        request.value = 3;
                    } else {
                        request.value = 2;
                    }
                }
            }
            error = null;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is a normal outcome: code 0, with no error recorded.
            request.value = 0;
            error = null;
        } catch (Throwable e) {
            // Any other failure is kept for reporting, and request.value keeps whatever was set
            // before the throw.
            error = e;
            AppUtils.logException(error);
        }
        Throwable failure = error;
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("appmarket://details?id=" + context.getPackageName()));
            intent.setPackage("com.huawei.appmarket");
            PackageManager packageManager = context.getPackageManager();
            boolean includeDisabled = Preferences.includeDisabledComponents;
            // This query honours the include-disabled preference, whereas the first activity query
            // always passes 0.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, includeDisabled ? 33280 : 0);
            boolean available = false;
            if (!list.isEmpty()) {
                ResolveInfo info = list.get(0);
                if (info != null) {
                    ActivityInfo activityInfo = info.activityInfo;
                    // The second market counts as available if its first match is exported, lacks
                    // activity or application info, or has an enabled application.
                    if (activityInfo == null || activityInfo.exported) {
                        available = true;
                    } else {
                        ApplicationInfo applicationInfo = activityInfo.applicationInfo;
                        if (applicationInfo == null || applicationInfo.enabled) {
                            available = true;
                        }
                    }
                }
            }
            if (available) {
                // Finding the second market wins and drops any first-probe error. Example: first
                // market missing gives 0, second market activity exported, so the result is 4 with
                // no error text.
                request.value = 4;
                failure = null;
            } else if (request.value == 0) {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.appmarket",
                        includeDisabled ? 33280 : 0);
                if (packageInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo == null) {
                        detection.value = "detection_error";
                        request.value = -1;
                    } else if (applicationInfo.enabled) {
                        request.value = 3;
                    } else {
                        request.value = 2;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no Huawei market: the first result stays
        } catch (Throwable e) {
            // A second failure replaces the first one as the error that gets reported.
            failure = e;
            AppUtils.logException(failure);
        }
        if (failure != null) {
            // The failure text is encoded with Uri.encode and overwrites any detection_error
            // marker set earlier.
            detection.value = Uri.encode(failure.toString());
        }
        return unit;
    }

    /**
     * Builds a fresh lambda that shares the same holders and is bound to the new completion; the
     * value argument is unused.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        IntHolder request = this.request;
        StringHolder detection = this.detection;
        return new MarketDetector(service, request, detection, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Starts a fresh copy and returns invokeSuspend's Unit directly, since nothing here
        // suspends.
        return ((MarketDetector) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
