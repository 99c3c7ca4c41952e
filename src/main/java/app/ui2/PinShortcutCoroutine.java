/*
 * Applies the result of a package lookup to an OrdersScreen on the main thread. It acts only while
 * packageName still equals screen.lastPhotoUrl, and it clears that field first, so one result is
 * handled per request. For the App.yFilter package it picks one path from the two holders. An
 * installed package leads to an app exit or a fix dialog. The running app with no label hides the
 * update pane, and with a label it may request a pinned launcher shortcut once and then shows
 * update notes. Any other case is settled by screen.statusCode.
 */
package app.ui2;

import activities.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.App;
import app.AppUtils;
import app.download.LocationCache;
import app.resources.IconIds;
import app.resources.StringIds;
import app.search.PrefsHelper;
import app.sound.DeviceConstants;
import app.ui.ViewUtils;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class PinShortcutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SuspendTarget activity;
    public final String packageName;
    public final Ref.ObjectRef packageInfoHolder;
    public final Ref.ObjectRef labelHolder;

    public PinShortcutCoroutine(SuspendTarget activity, String packageName, Ref.ObjectRef packageInfoHolder,
                                Ref.ObjectRef labelHolder, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.packageName = packageName;
        this.packageInfoHolder = packageInfoHolder;
        this.labelHolder = labelHolder;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new PinShortcutCoroutine(activity, packageName, packageInfoHolder, labelHolder, completion);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);

        // Filled by PackageLookupCoroutine; either or both may be null.
        PackageInfo packageInfo = (PackageInfo) this.packageInfoHolder.element;
        String label = (String) this.labelHolder.element;

        OrdersScreen screen = (OrdersScreen) activity;
        // Any other value of lastPhotoUrl makes this coroutine do nothing, including the null left
        // behind by an earlier run for the same package.
        if (Intrinsics.areEqual(packageName, screen.lastPhotoUrl)) {
            Context context = screen.activity;
            MainActivity mainActivity = (MainActivity) context;

            // A pending task on the activity clears the cached LocationCache.lastProvider.
            if (mainActivity.pendingTask != null) {
                LocationCache.lastProvider = null;
            }

            screen.pendingUrl = packageName;
            screen.lastPhotoUrl = null;

            // Packages other than App.yFilter only hide the update pane.
            if (Intrinsics.areEqual(packageName, App.yFilter)) {
                ViewGroup bar = screen.updateNotePane;

                // The lookup fills only the label for the running app itself, so here a null
                // PackageInfo separates the running-app path from a failed lookup of another
                // package.
                if (packageInfo == null) {
                    if (Intrinsics.areEqual(packageName, context.getPackageName())) {
                        // A null label calls markDcsShown; an earlier note is cleared with a
                        // success message, and the pane is set to 8 (View.GONE) in both cases.
                        if (label == null) {
                            screen.markDcsShown();
                            if (screen.updateNotes != null) {
                                screen.updateNotes = null;
                                mainActivity.showMessage(StringIds.FixPackageSuccessMsg);
                                ViewUtils.setVisibilityIfChanged(8, bar);
                            } else {
                                ViewUtils.setVisibilityIfChanged(8, bar);
                            }
                        } else {
                            // Read from the preferences provider once, with false as the default,
                            // and then held in the static OrdersScreen.dcsShown.
                            Boolean dcsShown = OrdersScreen.dcsShown;
                            if (dcsShown == null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("dcs", false);
                                dcsShown = PrefsHelper.callPrefsProvider(context, bundle).getBoolean("dcs", false);
                                OrdersScreen.dcsShown = dcsShown;
                            }

                            // The shortcut request is made only while the flag is false; the notes
                            // below are shown either way.
                            if (!dcsShown) {
                                try {
                                    // DeviceConstants.ALWAYS_ON_F selects the ShortcutManager pin
                                    // request; otherwise the launcher INSTALL_SHORTCUT broadcast
                                    // is used.
                                    if (DeviceConstants.ALWAYS_ON_F) {
                                        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
                                        // A launcher without pin support gets no request, yet
                                        // markDcsShown below still runs.
                                        if (shortcutManager.isRequestPinShortcutSupported()) {
                                            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, "default");

                                            Intent shortcutIntent = new Intent("android.intent.action.MAIN");
                                            shortcutIntent.addCategory("android.intent.category.LAUNCHER");
                                            // setPackage limits the launch intent to the target
                                            // package.
                                            shortcutIntent.setPackage(packageName);
                                            builder.setIntent(shortcutIntent);

                                            CharSequence name = context.getString(StringIds.app_name);
                                            builder.setShortLabel(name);
                                            builder.setLongLabel(name);
                                            builder.setIcon(Icon.createWithResource(context, IconIds.icon));

                                            ShortcutInfo shortcutInfo = builder.build();
                                            shortcutManager.requestPinShortcut(shortcutInfo, null);
                                            // Records the package only when a request was actually
                                            // sent.
                                            screen.lastBannerText = packageName;
                                        }
                                    } else {
                                        String permission = "com.android.launcher.permission.INSTALL_SHORTCUT";
                                        // Without the install-shortcut permission nothing is sent,
                                        // but markDcsShown below still runs.
                                        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                                            Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

                                            Intent launchIntent = new Intent("android.intent.action.MAIN");
                                            launchIntent.addCategory("android.intent.category.LAUNCHER");
                                            launchIntent.setPackage(packageName);

                                            installIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                                            installIntent.putExtra("android.intent.extra.shortcut.NAME", context.getString(StringIds.app_name));

                                            Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, IconIds.icon);
                                            installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);

                                            context.sendBroadcast(installIntent);
                                            screen.lastBannerText = packageName;
                                        }
                                    }
                                    // Reached after either path unless a step threw.
                                    screen.markDcsShown();
                                } catch (Throwable tr) {
                                    AppUtils.recordException(tr);
                                    // Failures are counted in prevStatus: starting from 0, the
                                    // first two raise it to 1 and then 2, and the third calls
                                    // markDcsShown instead.
                                    if (screen.prevStatus < 2) {
                                        screen.prevStatus++;
                                    } else {
                                        screen.markDcsShown();
                                    }
                                }
                            }

                            // The label becomes the update notes shown in the bar and passed to
                            // showFixMessage, whatever the shortcut step did.
                            screen.updateNotes = label;
                            screen.updateUpdateBar();
                            mainActivity.showFixMessage(screen, packageName, label);
                        }
                    } else {
                        // A status of 209 sets the static OrdersScreen.updateRequested and shows
                        // the ready state; 201, 203, 204, 205 and 208 clear the notes and refresh
                        // the bar; every other code hides the pane.
                        int status = screen.statusCode;

                        if (status == 209) {
                            OrdersScreen.updateRequested = true;
                            screen.showUpdateReady();
                        } else if (status == 201 || status == 203 || status == 204 || status == 205 || status == 208) {
                            screen.updateNotes = null;
                            screen.updateUpdateBar();
                        } else {
                            ViewUtils.setVisibilityIfChanged(8, bar);
                        }
                    }
                } else {
                    // A missing or disabled ApplicationInfo leads to the exit check; an enabled
                    // one opens the fix dialog.
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (appInfo == null || !appInfo.enabled) {
                        Intent launcherIntent = new Intent("android.intent.action.MAIN");
                        launcherIntent.addCategory("android.intent.category.LAUNCHER");
                        launcherIntent.setPackage(packageName);
                        // The launcher intent carries fixed flags and targets the package.
                        launcherIntent.setFlags(335577088);

                        // exitApp runs only when the activity can resolve the intent; otherwise
                        // nothing further happens on this path.
                        if (mainActivity.canResolveIntent(launcherIntent) || mainActivity.canResolveIntent(launcherIntent)) {
                            mainActivity.exitApp();
                        }
                    } else {
                        mainActivity.showFixPackageDialog(screen, packageName);
                    }
                }
            } else {
                ViewUtils.setVisibilityIfChanged(8, (ViewGroup) screen.updateNotePane);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // The result of invokeSuspend is discarded, and Unit.INSTANCE is returned regardless.
        PinShortcutCoroutine coroutine = (PinShortcutCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        coroutine.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
