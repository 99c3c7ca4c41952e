/*
 * Package-related checks. verifySha1 compares a SHA-1 of a salt string against one or more digests
 * packed end to end in a byte array. buildBrowserInfos turns resolved activities into AppInfo
 * records with sanitized names. lacksCameraAccess decides from a package's declared permissions
 * and features whether it goes without camera use. The MessageDigest is created on first use and
 * reused, so calls on one inspector must not overlap. The scanner passed to the constructor is not
 * kept.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.AppUtils;
import app.download.PackageScanner;
import app.sound.AppInfo;
import app.ui4.ArrayUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;

public final class PackageInspector {
    public final String name;
    /**
     * Created lazily by verifySha1 and reset before each reuse.
     */
    public MessageDigest digest;

    public PackageInspector(PackageScanner scanner, String name) {
        this.name = name;
    }

    public static final boolean verifySha1(PackageInspector inspector, byte[] hash, String salt) {
        int hashLength = hash.length;
        boolean verified = false;
        try {
            MessageDigest digest = inspector.digest;
            if (digest != null) {
                digest.reset();
            } else {
                digest = MessageDigest.getInstance("SHA-1");
                inspector.digest = digest;
            }
            // The salt is encoded as UTF-8 before hashing.
            byte[] saltBytes = salt.getBytes(Charsets.UTF_8);
            byte[] digestHash = digest.digest(saltBytes);
            int hashesLength = digestHash.length;
            // The hash length must be a whole multiple of the digest length. For example, 40 bytes
            // is checked at offsets 0 and 20, while 30 bytes is rejected with false. An empty hash
            // gives an empty range, so the loop is skipped and the result is false.
            if (hashesLength > 0 && hashLength % hashesLength == 0) {
                IntProgression progression = RangesKt.step(RangesKt.until(0, hashLength), hashesLength);
                int step = progression.getFirst();
                int end = progression.getLast();
                int step2 = progression.getStep();
                if (step2 > 0 && step <= end || step2 < 0 && end <= step) {
                    // The hash may hold several digests in a row; any of them may match.
                    while (true) {
                        // Compares the salt digest with the slice of hash that starts at offset
                        // step.
                        if (ArrayUtils.matchesAt(0, step, hashesLength, digestHash, hash)) {
                            verified = true;
                            break;
                        }
                        if (step == end) break;
                        step += step2;
                    }
                }
            }
        }
        catch (Throwable t) {
            // Any failure is recorded and reported as not verified.
            AppUtils.recordException(t);
        }
        return verified;
    }

    /**
     * Reads the first count entries of browsers as ActivityInfo, so count must not exceed the list
     * size.
     */
    public static final AppInfo[] buildBrowserInfos(PackageInspector inspector, PackageManager pm, int count, ArrayList browsers) {
        AppInfo[] result;
        if (count > 0) {
            result = new AppInfo[count];
            for (int idx = 0; idx < count; ++idx) {
                ActivityInfo activityInfo = (ActivityInfo) browsers.get(idx);
                String pkgName = activityInfo.packageName;
                Drawable drawable = null;
                // Icons are loaded only when there is more than one browser; a single entry keeps
                // a null icon.
                if (count > 1) {
                    try {
                        drawable = activityInfo.loadIcon(pm);
                    }
                    catch (Throwable t) {
                        AppUtils.recordException(t);
                    }
                }
                String appName;
                try {
                    CharSequence label = activityInfo.loadLabel(pm);
                    if (label.length() != 0) {
                        // '/' and ';' are replaced by '_', so "A/B;C" becomes "A_B_C". An empty
                        // label or a failed lookup falls back to the package name.
                        appName = StringsKt.replace(StringsKt.replace(label.toString(), '/', '_', false), ';', '_', false);
                    } else {
                        appName = pkgName;
                    }
                }
                catch (Throwable t) {
                    AppUtils.recordException(t);
                    appName = pkgName;
                }
                ApplicationInfo applicationInfo = activityInfo.applicationInfo;
                String comboName;
                if (applicationInfo != null) {
                    try {
                        // comboName prefers the non-localized application label, then the loaded
                        // application label, and finally the package name.
                        CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
                        if (nonLocalizedLabel != null && nonLocalizedLabel.length() != 0) {
                            comboName = StringsKt.replace(StringsKt.replace(nonLocalizedLabel.toString(), '/', '_', false), ';', '_', false);
                        } else {
                            CharSequence label = applicationInfo.loadLabel(pm);
                            if (label.length() != 0) {
                                comboName = StringsKt.replace(StringsKt.replace(label.toString(), '/', '_', false), ';', '_', false);
                            } else {
                                comboName = pkgName;
                            }
                        }
                    }
                    catch (Throwable t) {
                        AppUtils.recordException(t);
                        comboName = pkgName;
                    }
                    if (comboName == null) {
                        comboName = pkgName;
                    }
                } else {
                    comboName = pkgName;
                }
                result[idx] = new AppInfo(drawable, appName, pkgName, comboName, null);
            }
        } else {
            // A count of zero or less returns the shared AppInfo.EMPTY.
            result = AppInfo.EMPTY;
        }
        return result;
    }

    public static final boolean lacksCameraAccess(PackageInspector inspector, PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        // An unknown package name makes getPackageInfo throw NameNotFoundException, which is
        // passed on to the caller.
        PackageInfo pi = packageManager.getPackageInfo(packageName, 20480);
        if (pi != null) {
            String[] requestedPermissions = pi.requestedPermissions;
            if (requestedPermissions != null) {
                boolean hasPermission = false;
                for (String perm : requestedPermissions) {
                    if (Intrinsics.areEqual("android.permission.CAMERA", perm)) {
                        hasPermission = true;
                        break;
                    }
                }
                // A package that does not request CAMERA counts as lacking access. So does a
                // package with no permission list or no package info.
                if (!hasPermission) return true;
                FeatureInfo[] reqFeatures = pi.reqFeatures;
                if (reqFeatures != null) {
                    for (FeatureInfo feature : reqFeatures) {
                        // The first camera feature entry decides the result.
                        if (feature != null && Intrinsics.areEqual("android.hardware.camera", feature.name)) {
                            // Flag 1 marks the feature as required.
                            return (feature.flags & 1) == 0;
                        }
                    }
                }
                // A package that requests CAMERA but lists no camera feature entry counts as
                // having access.
                return false;
            }
        }
        return true;
    }
}
