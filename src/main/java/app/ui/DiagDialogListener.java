/*
 * Handles button presses from permission dialogs on the diagnostics screen, with behaviour picked
 * by an action code fixed at construction and applied to the prompt slot given by index. Action 0
 * stores the choice false through setChoice and then opens a system screen: overlay-permission
 * settings for index 0, or the MIUI permission editor for index 1 when its package and class are
 * known. Action 1 stores the choice true, and any other action may reset and save the prompt's
 * entry in promptStates.
 */
package app.ui;

import activities.BaseActivity;
import activities.DiagActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.AppUtils;
import app.common.PermissionPrompts;
import app.resources.StringIds;
import app.sound.DeviceConstants;

public final class DiagDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final DiagActivity activity;
    public final int index;

    /**
     * The second argument is the prompt index and the third is the action code.
     */
    public DiagDialogListener(DiagActivity diagActivity, int n, int n2) {
        this.action = n2;
        this.activity = diagActivity;
        this.index = n;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int action = this.action;
        int index = this.index;
        DiagActivity activity = this.activity;
        switch (action) {
            case 0: {
                PermissionPrompts.setChoice(activity, index, false);
                String className = null;
                // The MIUI editor is opened only when miuiEditorAvailable is set and both the
                // package and class names are non-empty; any other index, or a missing name, opens
                // nothing.
                if (index != 0) {
                    if (index == 1 && PermissionPrompts.miuiEditorAvailable) {
                        String packageName = PermissionPrompts.miuiEditorPackage;
                        if (packageName != null) {
                            if (packageName.length() <= 0) {
                                packageName = null;
                            }
                            if (packageName != null) {
                                String editorClass = PermissionPrompts.miuiEditorClass;
                                if (editorClass != null) {
                                    if (editorClass.length() > 0) {
                                        className = editorClass;
                                    }
                                    if (className != null) {
                                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                        intent.setClassName(packageName, className);
                                        intent.putExtra("extra_pkgname", activity.getPackageName());
                                        activity.startActivityWithFlags(intent, true);
                                    }
                                }
                            }
                        }
                    }
                } else if (DeviceConstants.HAS_OVERLAY_SETTINGS) {
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    // Before R the intent is pointed at this app's own package through a package
                    // URI; if building it fails, the error is recorded and the screen is still
                    // opened without data.
                    if (DeviceConstants.BEFORE_R) {
                        try {
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        } catch (Throwable e) {
                            AppUtils.recordException(e);
                        }
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // If tryStartActivity reports failure, the ErrorTryAgainReboot message is
                    // shown instead.
                    if (activity.tryStartActivity(intent)) {
                        BaseActivity.allowTwoLineTitle = true;
                    } else {
                        activity.showMessage(StringIds.ErrorTryAgainReboot);
                    }
                }
                return;
            }
            case 1: {
                PermissionPrompts.setChoice(activity, index, true);
                return;
            }
            default: {
                // Only a positive entry is changed: it becomes -1 and is saved, while zero or
                // negative entries are left as they are and nothing is written.
                int[] states = PermissionPrompts.promptStates;
                if (states[index] > 0) {
                    states[index] = -1;
                    PermissionPrompts.save();
                }
                return;
            }
        }
    }
}
