/*
 * Runs the settings screen, a list of rows from PreferenceAdapter whose taps arrive in
 * onItemClick. A tap either flips a boolean setting, kept in an App static and in a stored
 * preference, and redraws the list, or it opens a sub-screen for result or a single-choice dialog.
 * Sub-screen results and the animation switch report RESULT_OK to the caller, and the resultOk
 * flag, saved under "tag" and read back in onPostCreate, keeps that result across recreation. Each
 * new dialog replaces the previous one in currentDialog after dismissDialog closes it. The
 * external navigator picker registers a receiver that onDestroy unregisters.
 */
package activities;

import app.ui.PreferenceChoiceListener;
import app.ui.PreferenceClickListener;
import app.ui.PreferenceChoices;
import app.ui.SettingsSection;
import app.ui.NavigatorAdapter;
import app.ui.PreferenceAdapter;
import app.ui.SoundOutputs;
import app.ui.ItemClickCallback;
import app.ui.DialogButtonListener;
import app.ui.VersionActionBarActivity;
import app.ui.CancelListener;
import app.ui.DialogClickListener2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.XAlertController;
import androidx.appcompat.app.XAlertDialog;

import app.App;
import app.AppUtils;

import app.resources.StringIds;
import app.resources.StyleResources;

import app.net.ChecksumHolder;

import java.util.List;

import app.ui4.ToastHelper;

import app.sound.Range;
import app.sound.DeviceConstants;

import app.search.PrefsHelper;

import app.download2.DownloadHelper;

import util.XListView;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

import app.navigation.StubRoute;
import app.navigation.RouteApp;

import kotlin.collections.ArraysKt;

/**
 * Row taps reach onItemClick through ItemClickCallback. The list and adapter it reads are set only
 * once onPostCreate has run with the content view in place, so an earlier tap finds a null adapter
 * and does nothing.
 */
public final class PreferencesActivity extends VersionActionBarActivity implements ItemClickCallback {
    /**
     * Set by a successful text size result or by a restored "tag" flag. Once true,
     * onSaveInstanceState writes it out again, so RESULT_OK keeps being reported after every
     * recreation.
     */
    public boolean resultOk;
    /**
     * Null until onPostCreate builds it, and every user checks for null first.
     */
    public PreferenceAdapter adapter;

    /**
     * Copied from App.autoTheme when the activity is built. onBackPressed can then tell whether
     * automatic day/night was already on when this screen opened.
     */
    public final boolean dayNightFixed = App.autoTheme;
    /**
     * Row appended to the end of the external navigator picker. It is created on the first open
     * and reused for later opens in this activity. NONE means no locking, so it must be read from
     * one thread only.
     */
    public final Lazy externalNavigatorItem = LazyKt.lazy(LazyThreadSafetyMode.NONE, SettingsSection.INSTANCE);

    public PreferencesActivity() {
        listResId = StringIds.Preferences;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 is the text size screen and request 2 the areas screen, both started from
        // onItemClick. Any other request code, and any result other than RESULT_OK, is ignored.
        if (requestCode != 1) {
            if (requestCode == 2 && resultCode == RESULT_OK) {
                // Passes the areas change on to this screen's caller and redraws the rows from the
                // current values.
                setResult(RESULT_OK);
                PreferenceAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == RESULT_OK) {
            // Unlike request 2, this also sets resultOk, so RESULT_OK survives recreation.
            // scheduleRecreate applies the new size right away.
            resultOk = true;
            setResult(RESULT_OK);
            scheduleRecreate();
        }
    }

    @Override
    public final void onBackPressed() {
        boolean darkMode = this.darkTheme;
        // With auto theme on, the toast appears only if auto theme was turned on during this visit
        // (dayNightFixed false) and the system night state differs from the theme in use. With
        // auto theme off, it appears when the night mode setting differs from the theme in use.
        // Example: auto off, nightMode true and darkTheme false give true ^ false = true, so the
        // night theme toast shows.
        if (App.autoTheme ? !dayNightFixed && AppUtils.isNightTheme() ^ darkMode : App.nightMode ^ darkMode) {
            // The message names the theme being switched to, so a dark screen announces the day
            // theme.
            ToastHelper.showResource(this, darkMode ? StringIds.EnablingDayThemeElps : StringIds.EnablingNightThemeElps, false);
        }
        // The screen always finishes here without calling super.onBackPressed, and any result set
        // earlier stays as it is.
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver exists only after the external navigator picker was opened. Unregistering a
        // receiver Android no longer holds throws, so a failure is recorded instead of breaking
        // teardown. The field is then cleared so a second call does not try again.
        BaseActivity.NavigatorReceiver receiver = this.navigatorReceiver;
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Throwable e) {
                AppUtils.recordException(e);
            }
            this.navigatorReceiver = null;
        }
    }

    @Override
    public final boolean isReady() {
        // Ready only once the base has set the content view, and only while the activity is not
        // finishing.
        return contentViewSet && !isFinishing();
    }

    @Override
    public void onItemClick(View view) {
        // Any exception while handling a tap is recorded and swallowed, so a bad row cannot crash
        // the settings screen.
        try {
            PreferenceAdapter adapter = this.adapter;
            XListView listView = this.listView;
            if (view != null && adapter != null && listView != null) {
                // Only positions above 0 are handled; 0 and negative results are ignored.
                int position = app.ui4.AppUtils.getPositionIn(view, listView);
                if (position > 0) {
                    Range item = adapter.getItem(position);
                    if (item != null) {
                        // The row's min field holds its kind and max holds the string id matched
                        // below. Kind 0 opens something, kind 1 toggles, and any other kind is
                        // ignored.
                        int type = item.min;
                        if (type != 0) {
                            // Type 1 items are switches that toggle a setting in place
                            if (type == 1) {
                                int itemId = item.max;
                                if (itemId == StringIds.KeepScreenOn) {
                                    // Each switch stores the inverse of isAvailable, in the App
                                    // field and the stored preference alike: a row reporting true
                                    // becomes false. App.keepScreenOn is updated before
                                    // applyKeepScreenOn so the window follows the new value.
                                    boolean enabled = !item.isAvailable();
                                    App.keepScreenOn = enabled;
                                    PrefsHelper.putBooleanPref(this, "keep_screen_on", enabled);
                                    applyKeepScreenOn();
                                } else if (itemId == StringIds.Vibration) {
                                    boolean enabled = !item.isAvailable();
                                    int[] vibrationPattern = App.vibrationPattern;
                                    App.vibrate = enabled;
                                    PrefsHelper.putBooleanPref(this, "vibrate", enabled);
                                } else if (itemId == StringIds.OrdersSound) {
                                    boolean enabled = !item.isAvailable();
                                    App.ordersSound = enabled;
                                    PrefsHelper.putBooleanPref(this, "orders_sound", enabled);
                                } else if (itemId == StringIds.OrdersWindows) {
                                    boolean enabled = !item.isAvailable();
                                    App.newOrdersWindows = enabled;
                                    if (enabled) {
                                        // The on state is kept by removing the key, and only the
                                        // off state is written (false). An absent key therefore
                                        // goes with an enabled switch. The areas markup switch
                                        // below follows the same rule, writing 0.
                                        PrefsHelper.removePref(this, "new_orders_windows");
                                    } else {
                                        PrefsHelper.putBooleanPref(this, "new_orders_windows", false);
                                    }
                                } else if (itemId == StringIds.AreasMarkupsPreference) {
                                    boolean enabled = !item.isAvailable();
                                    App.ampEnabled = enabled;
                                    if (enabled) {
                                        PrefsHelper.removePref(this, "amp");
                                    } else {
                                        PrefsHelper.putIntPref(this, 0, "amp");
                                    }
                                } else if (itemId == StringIds.ShowPhoneToClientPreference) {
                                    // Both the in-memory value and the stored value for this
                                    // switch are handled inside AppUtils.setShowPhone.
                                    AppUtils.setShowPhone(this, !item.isAvailable());
                                } else if (itemId == StringIds.MapTrafficSaving) {
                                    boolean enabled = !item.isAvailable();
                                    App.mapSaving = enabled;
                                    PrefsHelper.putBooleanPref(this, "map_saving", enabled);
                                    // Runs after every change of map saving, in either direction.
                                    ChecksumHolder.reset();
                                } else if (itemId == StringIds.AppAnimations) {
                                    // Not inverted, unlike the other switches: isAvailable true
                                    // sets noAnimations true and writes no_anim = 1, while false
                                    // removes the key.
                                    boolean isAvailable = item.isAvailable();
                                    App.noAnimations = isAvailable;
                                    if (isAvailable) {
                                        PrefsHelper.putIntPref(this, 1, "no_anim");
                                    } else {
                                        PrefsHelper.removePref(this, "no_anim");
                                    }
                                    boolean noAnimations = App.noAnimations;
                                    // Picks one of four themes from the dark flag and the new
                                    // animation flag; for example, darkTheme true with
                                    // noAnimations false gives XTheme_Dark. This is the only
                                    // switch that sets RESULT_OK for the caller.
                                    setTheme(darkTheme ? noAnimations ? StyleResources.XTheme_NoAnim_Dark : StyleResources.XTheme_Dark : noAnimations ? StyleResources.XTheme_NoAnim : StyleResources.XTheme);
                                    setResult(RESULT_OK);
                                }
                                // Runs for every kind 1 row, even an id not matched above, so the
                                // switches redraw from the updated values.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Type 0 items open a screen or a choice dialog
                            int itemId = item.max;
                            if (itemId == StringIds.OrdersAreas) {
                                // The result comes back in onActivityResult as request 2.
                                startForResult(AreasPreferenceActivity.class, 2);
                            } else if (itemId == StringIds.PriceMarkupPreference) {
                                // Closes any open dialog first, because currentDialog holds only
                                // one and is overwritten below.
                                dismissDialog();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    builder.h(StringIds.PriceMarkupPreference);
                                    // Labels are made by getStrings from the lazily loaded values
                                    // and cached in a static field of PreferenceChoices, so later
                                    // opens reuse the same array; each choice dialog below does
                                    // the same with its own pair of fields.
                                    int[] values = (int[]) PreferenceChoices.priceMarkupValues.getValue();
                                    CharSequence[] names = PreferenceChoices.priceMarkupNames;
                                    if (names == null) {
                                        names = getStrings(values);
                                        PreferenceChoices.priceMarkupNames = names;
                                    }
                                    // This check is inverted compared with the other flags:
                                    // pmm true checks index 0, false checks index 1.
                                    builder.g(names, !App.pmm ? 1 : 0, new PreferenceClickListener(this, 1));
                                    // Every choice dialog uses DialogButtonListener kind 2 and a
                                    // CancelListener, and outside taps are turned off below, so it
                                    // only closes through its own buttons or listeners.
                                    builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    // A failure while building any dialog here is recorded and
                                    // shown as a retry toast, and it does not reach the outer
                                    // catch.
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.Navigation) {
                                dismissDialog();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    builder.h(StringIds.Navigation);
                                    // Same layout as the price markup dialog. The
                                    // PreferenceClickListener kind is 0 here, against 1 for price
                                    // markup and 2 for updates.
                                    int[] values = (int[]) PreferenceChoices.navigationValues.getValue();
                                    CharSequence[] names = PreferenceChoices.navigationNames;
                                    if (names == null) {
                                        names = getStrings(values);
                                        PreferenceChoices.navigationNames = names;
                                    }
                                    // navigateNorth true checks index 1, false checks index 0.
                                    builder.g(names, App.navigateNorth ? 1 : 0, new PreferenceClickListener(this, 0));
                                    builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.DayNightMode) {
                                dismissDialog();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    builder.h(StringIds.DayNightMode);
                                    // The choice goes to PreferenceChoiceListener, which also
                                    // receives the values array. Its kind is 2 here, 1 for sound
                                    // output and 0 for the built-in navigator.
                                    int[] values = (int[]) PreferenceChoices.nightModeValues.getValue();
                                    CharSequence[] names = PreferenceChoices.nightModeNames;
                                    if (names == null) {
                                        names = getStrings(values);
                                        PreferenceChoices.nightModeNames = names;
                                    }
                                    // Checked index: without autoTheme, on P and newer, night
                                    // gives 3 and day gives 2; before P, day gives 1 and night
                                    // gives 2. With autoTheme, P and newer with autoThemeMode 2
                                    // gives 1; every other case gives 0.
                                    int checkedItem = 0;
                                    if (!App.autoTheme) {
                                        int mode = 2;
                                        if (DeviceConstants.AT_LEAST_P) {
                                            if (App.nightMode) {
                                                mode = 3;
                                            }
                                        } else if (!App.nightMode) {
                                            mode = 1;
                                        }
                                        checkedItem = mode;
                                    } else if (DeviceConstants.AT_LEAST_P && App.autoThemeMode == 2) {
                                        checkedItem = 1;
                                    }
                                    builder.g(names, checkedItem, new PreferenceChoiceListener(this, values, 2));
                                    builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.TextSize) {
                                // The result comes back in onActivityResult as request 1, which
                                // schedules a recreate.
                                startForResult(TextSizeActivity.class, 1);
                            } else if (itemId == StringIds.UpdatePreference) {
                                dismissDialog();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    builder.h(StringIds.UpdatePreference);
                                    int[] values = (int[]) PreferenceChoices.updateValues.getValue();
                                    CharSequence[] names = PreferenceChoices.updateNames;
                                    if (names == null) {
                                        names = getStrings(values);
                                        PreferenceChoices.updateNames = names;
                                    }
                                    // updateOnlyManual true checks index 1 and false checks index
                                    // 0.
                                    builder.g(names, App.updateOnlyManual ? 1 : 0, new PreferenceClickListener(this, 2));
                                    builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.SoundOutput) {
                                dismissDialog();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    builder.h(StringIds.SoundOutput);
                                    int[] values = (int[]) PreferenceChoices.soundOutputValues.getValue();
                                    CharSequence[] names = PreferenceChoices.soundOutputNames;
                                    if (names == null) {
                                        names = getStrings(values);
                                        PreferenceChoices.soundOutputNames = names;
                                    }
                                    // The checked index is the current output's position in
                                    // values. An output missing from values gives indexOf -1,
                                    // which Math.max turns into 0, checking the first entry.
                                    int currentSoundOutput = SoundOutputs.currentSoundOutput();
                                    PreferenceChoiceListener preferenceChoiceListener = new PreferenceChoiceListener(this, values, 1);
                                    builder.g(names, Math.max(0, ArraysKt.indexOf(values, currentSoundOutput)), preferenceChoiceListener);
                                    // A Reset button is added only when the current output is not
                                    // SoundOutputRing, and it shares the choice listener with the
                                    // list.
                                    if (currentSoundOutput != StringIds.SoundOutputRing) {
                                        builder.e(StringIds.Reset, preferenceChoiceListener);
                                    }
                                    builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.ExternalNavigator) {
                                dismissDialog();
                                // Registered before the dialog is built, so it is in place while
                                // the picker is open; onDestroy removes it.
                                registerNavigatorReceiver();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    // This dialog gets only a Back button, and unlike the choice
                                    // dialogs no title is set here.
                                    builder.d(StringIds.Back, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    // App.navigatorChoice is passed to the adapter as the selected
                                    // navigator.
                                    int selectedNavigator = App.navigatorChoice;
                                    // The lazy stub row is added after the entries from
                                    // getNavigators(true), so it is the last entry of the picker.
                                    List navigators = getNavigators(true);
                                    navigators.add((StubRoute) externalNavigatorItem.getValue());
                                    // Copied into a RouteApp array of the same size in list order,
                                    // so the adapter and DialogClickListener2 see the same rows at
                                    // the same indexes.
                                    RouteApp[] routeApps = new RouteApp[navigators.size()];
                                    for (int i = 0; i < routeApps.length; i++) {
                                        ((Object[]) routeApps)[i] = navigators.get(i);
                                    }
                                    builder.a(new NavigatorAdapter(builder.b.a, routeApps, selectedNavigator, darkTheme), new DialogClickListener2(this, routeApps, 10));
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.disableScrollbarFading(dialog);
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.BuiltinNavigator) {
                                dismissDialog();
                                try {
                                    XAlertDialog.Builder builder = createDialogBuilder(0);
                                    builder.h(StringIds.BuiltinNavigator);
                                    int[] values = (int[]) PreferenceChoices.mapValues.getValue();
                                    CharSequence[] names = PreferenceChoices.mapNames;
                                    if (names == null) {
                                        names = getStrings(values);
                                        PreferenceChoices.mapNames = names;
                                    }
                                    // Zero or a negative mapMode checks index 0; any
                                    // positive value checks index 1.
                                    builder.g(names, App.mapMode <= 0 ? 0 : 1, new PreferenceChoiceListener(this, values, 0));
                                    builder.d(StringIds.Cancel, new DialogButtonListener(this, 2));
                                    CancelListener cancelListener = new CancelListener(this);
                                    XAlertController.AlertParams alertParams = builder.b;
                                    alertParams.m = cancelListener;
                                    alertParams.l = true;
                                    XAlertDialog dialog = builder.i();
                                    this.currentDialog = dialog;
                                    DownloadHelper.setupListView(dialog, false);
                                    dialog.setCanceledOnTouchOutside(false);
                                } catch (Throwable e) {
                                    AppUtils.recordException(e);
                                    showToast(StringIds.ErrorTryAgain);
                                }
                            } else if (itemId == StringIds.PublicOfferPreference) {
                                // Opens the page only for a non-null, non-empty URL; otherwise the
                                // tap does nothing.
                                String url = App.publicOfferUrl;
                                if (url != null) {
                                    if (url.length() <= 0) {
                                        url = null;
                                    }
                                    if (url != null) {
                                        openUrl(0, url);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppUtils.recordException(e);
        }
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        // A new instance starts without the earlier result, so a true resultOk, or a restored
        // "tag", reports RESULT_OK again here.
        if (resultOk) {
            setResult(RESULT_OK);
        } else if (bundle != null && bundle.getBoolean("tag", false)) {
            this.resultOk = true;
            setResult(RESULT_OK);
        }
        super.onPostCreate(bundle);
        // List setup runs only when the base has set the content view. Otherwise the adapter stays
        // null, and taps and refreshes are skipped.
        if (contentViewSet) {
            XListView xListView = listView;
            if (xListView != null) {
                xListView.setSelector(DeviceConstants.TRANSPARENT_DRAWABLE);
                xListView.setDivider(null);
                xListView.setDividerHeight(0);
                xListView.setItemsCanFocus(true);
                PreferenceAdapter preferenceAdapter = new PreferenceAdapter(this);
                xListView.setAdapter(preferenceAdapter);
                // Stored after it is attached, so onSettingsChanged and onActivityResult only
                // refresh an adapter the list is showing.
                this.adapter = preferenceAdapter;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written only when true. On restore, getBoolean's false default covers the absent key.
        if (resultOk) {
            bundle.putBoolean("tag", true);
        }
    }

    @Override
    public final void onSettingsChanged(int value) {
        super.onSettingsChanged(value);
        PreferenceAdapter preferenceAdapter = this.adapter;
        if (preferenceAdapter != null) {
            // Settings changed elsewhere reach the rows through refreshSettings, after the base
            // class has handled them.
            preferenceAdapter.refreshSettings();
        }
    }

    /** The navigator picker is the screen's dialog; a pick closes it first. */
    public final void dismissPicker() {
        dismissDialog();
    }

    /** The app stores (SharedConfig) that are installed, their state loaded, in the config order. */
    public final java.util.ArrayList findHandlers() {
        // Each store loads its app info before its state is read, so state reflects this call.
        // Stores stay in config order, and the list is empty when none has state 1.
        java.util.ArrayList list = new java.util.ArrayList();
        for (app.ui4.UrlIntentCheck store : (app.ui4.UrlIntentCheck[]) app.ui4.SharedConfig.config.getValue()) {
            store.loadAppInfo(this);
            if (store.state == 1) {
                list.add(store);
            }
        }
        return list;
    }

    /** Opens the store page of packageName in whatever app takes market links; 1 when started, 0 when not. */
    public final int openInstallPage(String packageName) {
        // A null package returns 0 without building an intent.
        if (packageName == null) {
            return 0;
        }
        // Any app that handles the market: scheme may open the page. The boolean from
        // tryStartActivity becomes 1 or 0.
        return tryStartActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName))) ? 1 : 0;
    }

    /** Several stores can install the navigator: the driver picks one (DialogActionListener5 kind 4). */
    public final void chooseHandler(RouteApp route, java.util.ArrayList stores) {
        app.ui4.UrlIntentCheck[] checks = (app.ui4.UrlIntentCheck[]) stores.toArray(new app.ui4.UrlIntentCheck[0]);
        // Labels are built in the same order as checks, so a picked index maps straight to the
        // store at that index in the array the listener receives.
        CharSequence[] labels = new CharSequence[checks.length];
        for (int i = 0; i < checks.length; i++) {
            labels[i] = checks[i].getLabel(this);
        }
        try {
            XAlertDialog.Builder builder = createDialogBuilder(0);
            builder.h(StringIds.ExternalNavigator);
            builder.b(labels, new app.ui.DialogActionListener5((Object) this, (Object) route, (Object) checks, 4));
            XAlertDialog dialog = builder.i();
            this.currentDialog = dialog;
            // No Cancel button is added, and outside taps cannot close the dialog.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Throwable e) {
            AppUtils.recordException(e);
            showToast(StringIds.ErrorTryAgain);
        }
    }
}
