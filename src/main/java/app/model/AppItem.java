/*
 * Abstract base for an app entry keyed by package name, with a label resource id and a sort order.
 * getLabel resolves the label string and caches it. loadAppInfo asks the PackageManager about the
 * package once, then sets state and icon, calling the subclass's isInstalled only for an enabled
 * package. getIcon returns the loaded icon with an alpha chosen by the disabled flag. clearLog
 * empties the shared LogBuffer.
 */
package app.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.AppUtils;

public abstract class AppItem {
    public String label;
    public int state;
    public boolean loaded;
    public final int labelResId;
    public final String packageName;
    public Drawable icon;
    public final int sortOrder;

    static {
        // Loading the class builds one companion with a null marker and discards it.
        new AppItemCompanion(null);
    }

    public AppItem(int labelId, String packageName, int order) {
        this.labelResId = labelId;
        this.packageName = packageName;
        this.sortOrder = order;
    }

    public final String getLabel(Context context) {
        // After the first lookup the cached label is returned and the context is ignored, until
        // label is set back to null.
        if(this.label == null) {
            this.label = context.getString(this.labelResId);
        }
        return this.label;
    }

    public abstract boolean isInstalled(Context arg1);

    // state: 0 = package missing or disabled, 1 = installed, 3 = present but not installed
    public void loadAppInfo(Context context) {
        String packageName = this.packageName;

        // The query runs at most once per instance; loaded must be cleared before it can run
        // again.
        if(this.loaded) {
            return;
        }
        boolean enabled;
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(packageName, 0);
            enabled = p != null && p.applicationInfo.enabled;
        }
        catch(PackageManager.NameNotFoundException e) {
            enabled = false;
        }
        catch(Throwable e) {
            // Any other failure is recorded and then handled like a missing package.
            AppUtils.recordException(e);
            enabled = false;
        }
        if(!enabled) {
            this.state = 0;
            this.icon = null;
        }
        else if(this.isInstalled(context)) {
            // An enabled package that isInstalled accepts gets state 1 and its icon is fetched.
            this.state = 1;
            try {
                this.icon = context.getPackageManager().getApplicationIcon(packageName);
            }
            catch(PackageManager.NameNotFoundException e) {
                // the icon stays as it was
            }
            catch(Throwable e) {
                AppUtils.recordException(e);
            }
        }
        else {
            this.state = 3;
            this.icon = null;
        }
        this.loaded = true;
    }

    public static void clearLog() {
        LogBuffer.buffer.setLength(0);
    }

    public Drawable getIcon(boolean disabled) {
        Drawable result;
        Drawable icon = this.icon;
        if(icon != null) {
            // Alpha is 0xCC (204 of 255, about 80% opaque) when disabled and 0xFF otherwise; the
            // stored drawable is changed in place, not copied.
            icon.setAlpha((boolean)(disabled ? true : false) ? 0xCC : 0xFF);
            result = icon;
        }
        else {
            result = null;
        }
        return result;
    }
}
