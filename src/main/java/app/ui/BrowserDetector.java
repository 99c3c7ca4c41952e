/*
 * Runs on its own thread to find which installed apps can open a given URL, then posts the list to
 * the main thread through RunnableDispatcher kind 7. First it asks the PackageManager for default
 * handlers of a browsable VIEW intent. If exactly one enabled handler exists and its package is in
 * DeviceConstants.BROWSER_PACKAGES, that single entry is the result. Otherwise it walks the
 * configured UrlIntentCheck entries, probing each known browser package, and offers install
 * suggestions while no browser is installed. An exception is recorded, and whatever was collected
 * so far is still posted.
 */
package app.ui;

import activities.BankCardActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.AppUtils;
import app.resources.StringIds;
import app.sound.DeviceConstants;
import app.ui4.MainThread;
import app.ui4.SharedConfig;
import app.ui4.UrlIntentCheck;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Iterator;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

public final class BrowserDetector
        extends Thread {
    /**
     * Held only weakly. run never reads it; it travels with this object to the RunnableDispatcher.
     */
    public final WeakReference activityRef;
    /**
     * The application context is taken in the constructor, so package queries do not go through
     * the activity.
     */
    public final Context context;
    public final String url;

    public BrowserDetector(BankCardActivity activity, String url) {
        super("browsers-detector");
        this.url = url;
        this.activityRef = new WeakReference<>(activity);
        this.context = activity.getApplicationContext();
    }

    @Override
    public final void run() {
        Context ctx = this.context;
        PackageManager pm = ctx.getPackageManager();
        ArrayList<LabeledListItem> result = new ArrayList<>();
        // break detect skips the fallback search once the single default browser has been
        // accepted.
        detect:
        {
            try {
                Uri orderUrl = Uri.parse(this.url);
                Intent intent = new Intent("android.intent.action.VIEW", orderUrl);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.addCategory("android.intent.category.DEFAULT");
                String[][] browserPackages = DeviceConstants.BROWSER_PACKAGES;
                // Only activities that accept the DEFAULT category are counted.
                List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Zero or several default handlers mean there is no single choice, so the fallback
                // search below is used.
                if (resolveList.size() != 1) {
                    resolveList = null;
                }
                // A single default handler is used directly when it is a known browser.
                if (resolveList != null) {
                    ResolveInfo info = resolveList.get(0);
                    if (info != null) {
                        ActivityInfo activityInfo = info.activityInfo;
                        if (activityInfo != null && activityInfo.enabled) {
                            ApplicationInfo appInfo = activityInfo.applicationInfo;
                            if (appInfo != null && appInfo.enabled) {
                                String packageName = appInfo.packageName;
                                if (packageName != null) {
                                    // packageName keeps its value only when it is found in one of
                                    // the BROWSER_PACKAGES groups. Otherwise, including when the
                                    // name is empty, it falls through to be set to null.
                                    known:
                                    {
                                        if (packageName.length() > 0) {
                                            for (String[] list : browserPackages) {
                                                if (list != null) {
                                                    Iterator iterator = ArrayIteratorKt.iterator(list);
                                                    while (iterator.hasNext()) {
                                                        if (Intrinsics.areEqual(packageName, iterator.next())) {
                                                            break known;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        packageName = null;
                                    }
                                    if (packageName != null) {
                                        // The single accepted browser is not marked primary and
                                        // carries no UrlIntentCheck.
                                        result.add(new LabeledListItem(activityInfo.loadIcon(pm), appInfo.loadLabel(pm).toString(), packageName, false, null));
                                        break detect;
                                    }
                                }
                            }
                        }
                    }
                }
                // Config entries are tried in order, and any entry whose sortOrder is 2 is
                // skipped.
                UrlIntentCheck[] urlIntentChecks = (UrlIntentCheck[]) SharedConfig.config.getValue();
                Drawable defaultIcon = null;
                for (UrlIntentCheck urlIntentCheck : urlIntentChecks) {
                    if (urlIntentCheck.sortOrder != 2) {
                        // Probes the check's own package with a URL made from the check's url plus
                        // this app's package name. If an enabled app resolves, its icon becomes
                        // the icon for install suggestions. The icon is not reset between checks.
                        intent.setData(Uri.parse(urlIntentCheck.url + ctx.getPackageName()));
                        intent.setPackage(urlIntentCheck.packageName);
                        List<ResolveInfo> knownList = pm.queryIntentActivities(intent, 0);
                        ResolveInfo info = knownList.isEmpty() ? null : knownList.get(0);
                        if (info != null) {
                            ActivityInfo activityInfo = info.activityInfo;
                            if (activityInfo != null) {
                                ApplicationInfo appInfo = activityInfo.applicationInfo;
                                if (appInfo != null && appInfo.enabled && activityInfo.enabled) {
                                    defaultIcon = appInfo.loadIcon(pm);
                                }
                            }
                        }
                        // Restores the order URL before the browser packages are probed.
                        intent.setData(orderUrl);
                        String[] knownNames = DeviceConstants.BROWSER_NAMES;
                        // bl stays true until the first installed browser is found for this check.
                        boolean bl = true;
                        for (int cnt = 0; cnt < browserPackages.length; cnt++) {
                            String[] pkgIdList = browserPackages[cnt];
                            // Within one group, only the first package that resolves and is
                            // enabled is added; the group is then left.
                            for (String pkgId : pkgIdList) {
                                intent.setPackage(pkgId);
                                List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                                if (list.isEmpty()) continue;
                                ResolveInfo found = list.get(0);
                                if (found != null) {
                                    ActivityInfo activityInfo = found.activityInfo;
                                    if (activityInfo != null) {
                                        ApplicationInfo appInfo = activityInfo.applicationInfo;
                                        if (appInfo != null && appInfo.enabled && activityInfo.enabled) {
                                            result.add(new LabeledListItem(appInfo.loadIcon(pm), appInfo.loadLabel(pm).toString(), pkgId, false, urlIntentCheck));
                                            if (bl) {
                                                // Once an installed browser is found, the install suggestions are dropped.
                                                for (int cnt2 = result.size() - 1; cnt2 >= 0; cnt2--) {
                                                    // The scan runs backward so that a removal does not
                                                    // shift the indices still to be visited.
                                                    if (result.get(cnt2).isPrimary) {
                                                        result.remove(cnt2);
                                                    }
                                                }
                                                bl = false;
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            // An install suggestion for group cnt is added, marked primary and
                            // pointing at the group's first package, only while no browser has
                            // been found, a name exists at that index and an icon is known.
                            // Example: if groups 0 and 1 have nothing installed, two suggestions
                            // are added. If group 2 then has a browser, both suggestions are
                            // removed, and later groups add none.
                            if (bl && cnt < knownNames.length && defaultIcon != null) {
                                result.add(new LabeledListItem(defaultIcon, ctx.getString(StringIds.InstallBrowserFmt, knownNames[cnt]), pkgIdList[0], true, urlIntentCheck));
                            }
                        }
                        // The first check that yields any entry ends the search.
                        if (!result.isEmpty()) break;
                    }
                }
            }
            catch (Throwable e) {
                AppUtils.recordException(e);
            }
        }
        // Posted even when the list is empty or after a caught exception.
        MainThread.runOnMain(new RunnableDispatcher(7, this, result));
    }
}
