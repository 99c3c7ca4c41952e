/*
 * Single-choice dialog handler for the preferences screen. values maps each list position to a
 * string id, and mode selects which setting the choice updates: 0 the map setting, 1 the sound
 * output stream, any other mode the day/night theme. Each branch dismisses the dialog and forwards
 * the click to the base listener, which was created with mode 2, but the order of these calls
 * differs from branch to branch.
 */
package app.ui;

import activities.BaseActivity2;
import activities.PreferencesActivity;

import android.content.DialogInterface;

import app.App;
import app.AppUtils;
import app.download.DriverHolder;
import app.resources.StringIds;
import app.search.PrefsHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import service.DriverService;

public final class PreferenceChoiceListener extends DialogButtonListener {
    public final int[] values;
    public final PreferencesActivity activity;

    public final int mode;

    public PreferenceChoiceListener(PreferencesActivity activity, int[] values, int mode) {
        super(activity, 2);

        this.mode = mode;
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceAdapter adapter;
        switch (mode) {
            case 0: {
                // Any value other than Disabled turns the map setting to 1; an index outside
                // values saves nothing but still refreshes the list and dismisses the dialog.
                int setting = 0;
                if (0 <= which && which < values.length) {
                    if (values[which] != StringIds.Disabled) {
                        setting = 1;
                    }
                    if (setting != App.mapMode) {
                        AppUtils.saveMapSetting(setting, activity);
                        // -1 is Activity.RESULT_OK, and it is set only when the stored setting
                        // really changes.
                        activity.setResult(-1);
                    }
                }
                adapter = activity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                activity.dismissDialog();

                super.onClick(dialog, which);
                return;
            }
            case 1: {
                // Android audio stream type; 0 means the default one
                int stream = 0;
                // The strict lower bound leaves position 0 at stream 0, the same as any value not
                // listed here; the numbers match AudioManager's notification, alarm, music and
                // system streams.
                if (0 < which && which < values.length) {
                    final int choice = values[which];
                    if (choice == StringIds.SoundOutputNotifications) {
                        stream = 5;
                    } else if (choice == StringIds.SoundOutputAlarm) {
                        stream = 4;
                    } else if (choice == StringIds.SoundOutputMedia) {
                        stream = 3;
                    } else if (choice == StringIds.SoundOutputSystem) {
                        stream = 1;
                    }
                }
                if (App.networkConfig != null) {
                    // Any existing networkConfig is reset and dropped on every choice, even when
                    // the stream is unchanged.
                    App.networkConfig.reset();
                    App.networkConfig = null;
                }
                App.sounds = stream;
                if (stream == 0) {
                    // Stream 0 is stored by removing the key rather than by writing 0.
                    PrefsHelper.removePref(activity, "sounds");
                } else {
                    PrefsHelper.putIntPref(activity, stream, "sounds");
                }
                activity.onSettingsChanged(4);

                super.onClick(dialog, which);
                adapter = activity.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                activity.dismissDialog();
                return;
            }
        }
        // The theme branch closes the dialog first; an index outside values skips all saving and
        // only forwards the click.
        activity.dismissDialog();
        if (0 <= which && which < values.length) {
            final int choice = values[which];
            boolean night = false;
            int themeMode = 0;
            boolean useDayNightValues = true;
            // Automatically, ByDayTime and NightModePreference ask AppUtils for the night state
            // and keep day/night values with theme modes 0, 1 and 2; any other choice sets night
            // only if it is Night and turns day/night values off.
            if (choice == StringIds.Automatically) {
                night = AppUtils.isNightTheme();
            } else if (choice == StringIds.ByDayTime) {
                night = AppUtils.isNightMode(1);
                themeMode = 1;
            } else if (choice == StringIds.NightModePreference) {
                night = AppUtils.isNightMode(2);
                themeMode = 2;
            } else {
                night = choice == StringIds.Night;
                useDayNightValues = false;
            }
            // The theme changes, so every open screen has to be recreated
            if (App.nightTheme != night) {
                DriverHolder driverHolder = activity.driverService;
                if (driverHolder != null) {
                    DriverService holder = (DriverService) driverHolder;
                    // Weak references may already be cleared; they yield null and are skipped.
                    for (WeakReference reference : (ArrayList<WeakReference>) holder.activityRefs) {
                        BaseActivity2 client = (BaseActivity2) reference.get();
                        if (client != null) {
                            client.scheduleRecreate();
                        }
                    }
                    Reference current = holder.currentActivityRef;
                    if (current != null) {
                        BaseActivity2 client = (BaseActivity2) current.get();
                        if (client != null) {
                            client.scheduleRecreate();
                        }
                    }
                }
                // This screen is recreated too, whether or not a driver service is attached.
                activity.scheduleRecreate();
            }
            // The settings are saved whether or not the night state changed.
            AppUtils.saveThemeSettings(activity, useDayNightValues, themeMode, night);
            adapter = activity.adapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            activity.setResult(-1);
        }
        super.onClick(dialog, which);
    }
}
