package app.reflect;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

/**
 * Resolves Throwable.addSuppressed once, at class initialization.
 */
public abstract class SuppressedMethods {

    // Throwable.addSuppressed(Throwable) looked up by reflection, or null when the runtime lacks it.
    public static final Method addSuppressedMethod;

    static {
        Method method = null;
        Method[] methods = Throwable.class.getMethods();
        Intrinsics.checkNotNull(methods);
        Method[] candidates = methods;
        int count = methods.length;

        int index;
        Method it;
        for (index = 0; index < count; ++index) {
            it = candidates[index];
            if (Intrinsics.areEqual(it.getName(), "addSuppressed")) {
                Class[] parameterTypes = it.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                // Only a single-parameter overload whose parameter is exactly Throwable is
                // accepted.
                parameterTypes = parameterTypes.length == 1 ? parameterTypes : null;
                Object firstParameter = parameterTypes != null ? parameterTypes[0] : null;
                if (Intrinsics.areEqual(firstParameter, Throwable.class)) {
                    method = it;
                    break;
                }
            }
        }

        // Stays null if no match was found, so callers must check before invoking.
        addSuppressedMethod = method;
        candidates = methods;
        count = methods.length;

        // Scans for getSuppressed; the result is not kept.
        for (index = 0; index < count; ++index) {
            it = candidates[index];
            if (Intrinsics.areEqual(it.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
