package ui

import android.util.ArrayMap

/** Built on first use by the account deletion screen when it colours its sections. */
object DeleteAccountDefaults {
    /** Disabled first, then every other state: a section colour leaves the disabled look alone. */
    @JvmField
    val stateSets: Lazy<Array<IntArray>> = lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(intArrayOf(-android.R.attr.state_enabled), IntArray(0))
    }

    /** The colour errors already reported (see errors.shouldReport). */
    @JvmField
    val reportedErrors: Lazy<ArrayMap<String, Int>> = lazy(LazyThreadSafetyMode.NONE) { ArrayMap<String, Int>() }
}
