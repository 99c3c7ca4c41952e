package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.App;
import app.ui4.DeviceChecks;

/**
 * What the driver answered on the diagnostics screen (DiagDialogListener) about each device check
 * of DeviceChecks: promptStates is DeviceChecks.checkLevels (above 0: remind again, -1: not again
 * for this failure, -2 or lower: never), kept in the preferences. For the Xiaomi check the MIUI
 * permission editor is the screen that fixes it.
 */
public final class PermissionPrompts {
    public static final int[] promptStates = DeviceChecks.checkLevels;

    /** The MIUI permission editor exists only on Xiaomi devices. */
    public static final boolean miuiEditorAvailable = DeviceChecks.secondCheckEnabled;
    public static final String miuiEditorPackage = "com.miui.securitycenter";
    public static final String miuiEditorClass = "com.miui.permcenter.permissions.PermissionsEditorActivity";

    private static final String KEY = "diag_prompts";

    private PermissionPrompts() {
    }

    /**
     * The driver answered about check index: later (back) keeps reminding, otherwise (the driver
     * went to fix it) the check counts as undecided until it runs again.
     */
    public static void setChoice(Context context, int index, boolean later) {
        int[] states = promptStates;
        if (index < 0 || index >= states.length) {
            return;
        }
        states[index] = later ? Math.max(states[index], 1) : 0;
        save();
    }

    /** Keeps promptStates in the preferences ("diag_prompts", comma separated). */
    public static void save() {
        App app = App.instance;
        if (app == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < promptStates.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(promptStates[i]);
        }
        prefs(app).edit().putString(KEY, sb.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("data", Context.MODE_PRIVATE);
    }
}
