package app.signing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Process-wide caches of PackageLookupCoroutine (own signatures, the launcher query intent, the
 * known signing certificates) and the search for another launcher app signed like this one.
 */
public final class SignatureCache {
    public static Signature[] cachedSignatures;
    public static Intent cachedIntent;
    public static Signature[][] cachedGroups;

    private SignatureCache() {
    }

    /**
     * The label of the first of the size launcher entries whose package is not packageName and is
     * signed only with certificates of own or of one of groups; null when there is none, or when
     * the scope stops being active during the search. Packages that cannot be read are skipped.
     */
    public static String matchPackage(CoroutineScope scope, List<ResolveInfo> entries, int size, PackageManager pm,
            String packageName, Signature[] own, Signature[][] groups) {
        for (int i = 0; i < size; i++) {
            if (!CoroutineScopeKt.isActive(scope)) {
                return null;
            }
            ActivityInfo activity = entries.get(i).activityInfo;
            if (activity == null || packageName.equals(activity.packageName)) {
                continue;
            }
            Signature[] signatures;
            try {
                PackageInfo info = pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES);
                signatures = info != null ? info.signatures : null;
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (signatures == null || signatures.length == 0) {
                continue;
            }
            boolean matched = containsAll(own, signatures);
            for (int g = 0; !matched && groups != null && g < groups.length; g++) {
                matched = containsAll(groups[g], signatures);
            }
            if (matched) {
                CharSequence label = activity.loadLabel(pm);
                return label != null ? label.toString() : activity.packageName;
            }
        }
        return null;
    }

    /** True when every one of signatures is in known; a null known holds none. */
    private static boolean containsAll(Signature[] known, Signature[] signatures) {
        if (known == null || known.length == 0) {
            return false;
        }
        outer:
        for (Signature signature : signatures) {
            for (Signature candidate : known) {
                if (candidate.equals(signature)) {
                    continue outer;
                }
            }
            return false;
        }
        return true;
    }
}
