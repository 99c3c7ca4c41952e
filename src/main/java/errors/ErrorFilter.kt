@file:JvmName("ErrorFilter")

package errors

import android.util.ArrayMap

/**
 * True the first time an error of this kind (its class and message) is seen in seen, so a failure
 * that repeats on every redraw is reported once. seen is shared by its callers and only grows.
 */
fun shouldReport(error: Throwable, seen: ArrayMap<*, *>): Boolean {
    val key = error.javaClass.name + ": " + error.message
    @Suppress("UNCHECKED_CAST")
    val map = seen as ArrayMap<String, Int>
    synchronized(map) {
        val count = map[key]
        map[key] = (count ?: 0) + 1
        return count == null
    }
}
