/*
 * Groups unrelated helpers for coroutine jobs, device state, array and collection handling, and
 * text formatting. The device-state helpers (requireContext, isAirplaneModeOn, getCarMcc, getMcc)
 * all read appContext, so it must be set before any of them runs. getMcc tries the telephony
 * operator first and falls back to getCarMcc when airplane mode is on, no TelephonyManager is
 * available, or the operator string is too short. collectionToArray and collectionToTypedArray
 * share one fill-and-grow loop that treats the collection's size only as a starting capacity.
 */
package device

import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.location.HostResolver
import app.log.Logger2
import app.maps.ErrorFormat
import app.network.Defaults
import app.resources.StringIds
import com.huawei.wisesecurity.ucs.common.exception.UcsException
import coroutines.CoroutineScopeImpl
import java.io.File
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import okhttp3.internal.concurrent.TaskRunner as LogManager
import okhttp3.internal.concurrent.Task as LogRecord
import okhttp3.internal.concurrent.TaskQueue as LogTag

object DeviceUtils {

    /**
     * Read only through requireContext and getMcc. While it is null, requireContext throws
     * NullPointerException, which getMcc catches and turns into "".
     */
    var appContext: Context? = null

    var listeners: CopyOnWriteArrayList<*>? = null

    /**
     * Written only by initApplicationContext and kept apart from appContext, so setting it does
     * not satisfy requireContext.
     */
    var applicationContext: Context? = null

    /**
     * One shared zero-length instance, so callers of collectionToArray may get the same array for
     * different empty inputs.
     */
    val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any?>(0)

    /**
     * Guarantees the returned scope carries a Job so it can be cancelled. A missing Job is
     * replaced by a new parentless Job(), and a present one is kept unchanged.
     */
    fun wrapScope(coroutineContext: CoroutineContext): CoroutineScopeImpl {
        val job = coroutineContext[Job]

        val subject = if (job == null) {
            coroutineContext + Job()
        } else {
            coroutineContext
        }

        return CoroutineScopeImpl(subject)
    }

    fun newUcsException(
        tag: String,
        format: String,
        args: Array<out Any>,
        errorCode: Long,
        message: String
    ): UcsException {
        // The check runs before the exception is built. The code and message handed to
        // UcsException do not depend on format or args.
        ErrorFormat.check(tag, format, args)
        return UcsException(errorCode, message)
    }

    // Looks for the given binary in the usual su locations.
    fun isRooted(binaryName: String): Boolean {
        val binaryPath = "/sbin:/vendor/bin:/system/sbin:/system/bin:/system/xbin:/system/bin/.ext:/system/sd/xbin:/system/usr/we-need-root:/cache:/data:/dev:/system/vendor/bin:/vendor/xbin:/system/vendor/xbin:/product/bin:/product/xbin:/data/local/tmp:/data/local/bin:/data/local/xbin:/data/local:/system/bin/failsafe"

        // Splits the directory list PATH-style on ':'. dropLastWhile only strips trailing empty
        // pieces.
        val paths = binaryPath.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        for (path in paths) {
            // Builds names such as "/system/xbin" + "/" + binaryName and returns at the first
            // directory where the file exists.
            val filePath = "$path${File.separator}$binaryName"

            if (File(filePath).exists()) {
                return true
            }
        }

        return false
    }

    fun logMessage(record: LogRecord, tag: LogTag, action: String) {
        // %-22s left-justifies the action in 22 columns, so "run" is followed by 19 spaces and the
        // record names line up in the log.
        LogManager.logger.fine(
            "$tag ${String.format("%-22s", action)}: ${record.name}"
        )
    }

    fun cancelScope(scope: CoroutineScope, cause: CancellationException) {
        // Unlike wrapScope, this adds no Job. A scope without one makes error() throw
        // IllegalStateException.
        val job = scope.coroutineContext[Job]

        if (job == null) {
            error("Scope cannot be cancelled because it does not have a job: $scope")
        }

        job.cancel(cause)
    }

    /** True while the lock screen is showing. */
    @JvmStatic
    fun isKeyguardLocked(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as? android.app.KeyguardManager)?.isKeyguardLocked ?: false

    @JvmStatic
    fun checkRadix(radix: Int) {
        // Accepts 2 to 36 inclusive, so 16 passes while 1 or 37 throw IllegalArgumentException
        // naming the range as "2..36".
        require(radix in 2..36) {
            "radix $radix was not in valid range ${2..36}"
        }
    }

    /**
     * Returns false both when the service is not a WifiManager and when the query throws. The
     * exception is logged and not rethrown.
     */
    fun isWifiScanAlwaysAvailable(context: Context): Boolean {
        var scanAlwaysAvailable = false
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE)
            if (wifiManager is WifiManager) {
                scanAlwaysAvailable = wifiManager.isScanAlwaysAvailable
            }
        } catch (e: Exception) {
            Logger2.error(
                "TelephonyUtil",
                "isWLANScan error, system exception"
            )
        }
        return scanAlwaysAvailable
    }

    @Suppress("UNCHECKED_CAST")
    fun compareNullable(first: Comparable<*>?, second: Comparable<*>?): Int {
        // Identical references, including two nulls, give 0, and a null sorts before any non-null,
        // so (null, 5) gives -1. Otherwise the first value's compareTo decides, with no type check
        // on the second.
        return when {
            (first === second) -> 0
            (first == null) -> -1
            (second == null) -> 1
            else -> (first as Comparable<Any>).compareTo(second)
        }
    }

    /**
     * Mirrors Arrays.deepEquals. Nested object arrays are compared recursively, the eight
     * primitive array types by contents, and anything else with equals.
     */
    fun deepEquals(first: Array<out Any?>?, second: Array<out Any?>?): Boolean {
        if (first === second) return true
        if (first == null || second == null) return false
        if (first.size != second.size) return false

        for (j: Int in first.indices) {
            val element1 = first[j]
            val element2 = second[j]

            // The identity shortcut also covers two null elements, so only a single null reaches
            // the false branch below.
            if (element1 === element2) continue

            if (element1 == null || element2 == null) {
                return false
            }

            val equal = when {
                element1 is Array<*> && element2 is Array<*> -> deepEquals(element1, element2)
                element1 is ByteArray && element2 is ByteArray -> Arrays.equals(element1, element2)
                element1 is ShortArray && element2 is ShortArray -> Arrays.equals(element1, element2)
                element1 is IntArray && element2 is IntArray -> Arrays.equals(element1, element2)
                element1 is LongArray && element2 is LongArray -> Arrays.equals(element1, element2)
                element1 is FloatArray && element2 is FloatArray -> Arrays.equals(element1, element2)
                element1 is DoubleArray && element2 is DoubleArray -> Arrays.equals(element1, element2)
                element1 is CharArray && element2 is CharArray -> Arrays.equals(element1, element2)
                element1 is BooleanArray && element2 is BooleanArray -> Arrays.equals(element1, element2)
                else -> element1 == element2
            }

            if (!equal) return false
        }

        return true
    }

    /**
     * Only the upper bound is checked, so toIndex 5 with size 5 passes and 6 throws. Negative
     * values are not rejected here.
     */
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }


    suspend fun <R> withScope(block: suspend CoroutineScope.() -> R): R {
        // coroutineScope suspends until the block and every child it launches finish. A failing
        // child cancels the others and the failure is rethrown to the caller.
        return coroutineScope(block)
    }

    fun charEqualsIgnoreCase(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
        if (char1 == char2) {
            return true
        }

        if (!ignoreCase) {
            return false
        }

        // Compares upper-case forms first. The lower-case pass afterwards catches characters whose
        // upper-case forms differ but whose lower-case forms match.
        val characterUpperCase = Character.toUpperCase(char1)
        val jCharToUpperCase = Character.toUpperCase(char2)

        return characterUpperCase == jCharToUpperCase
                || Character.toLowerCase(characterUpperCase) == Character.toLowerCase(jCharToUpperCase)
    }

    /**
     * Rounds half away from zero into µs, ms or s and right-aligns to width 6. The seconds suffix
     * "s " is padded to match "ms". For example, 1_500_000 ns gives (1_500_000+500_000)/1_000_000
     * = 2, shown as "  2 ms". The 999_500 bounds send values that would round to 1000 into the
     * next unit: 999_499 stays at 999 µs, while 999_500 becomes 1 ms.
     */
    fun formatDuration(nanos: Long): String {
        val format = String.format(
            "%6s", when {
                nanos <= -999_500_000 -> "${(nanos - 500_000_000) / 1_000_000_000} s "
                nanos <= -999_500 -> "${(nanos - 500_000) / 1_000_000} ms"
                nanos <= 0 -> "${(nanos - 500) / 1000} \u00b5s"
                nanos < 999_500 -> "${(nanos + 500) / 1000} \u00b5s"
                nanos < 999_500_000 -> "${(nanos + 500_000) / 1_000_000} ms"
                else -> "${(nanos + 500_000_000) / 1_000_000_000} s "
            }
        )

        return format
    }

    fun getAddressByIndex(index: Int, totalItems: Int): Int {
        // The last index is tested first, so with totalItems 1, index 0 yields FinalAddress rather
        // than StartingAddress. Index 4 of 10 falls through to IntermediateAddress.
        return when {
            index >= totalItems - 1 -> StringIds.FinalAddress

            index == 0 -> StringIds.StartingAddress

            index == 1 -> StringIds.FirstIntermediateAddress

            index == 2 -> StringIds.SecondIntermediateAddress

            index == 3 -> StringIds.ThirdIntermediateAddress

            else -> StringIds.IntermediateAddress
        }
    }

    fun getCarMcc(): String {
        // Any network type other than 8 returns "" without resolving a host.
        if (Defaults.networkType(
                requireContext(),
            ) != 8
        ) {
            return ""
        }

        val iPAddress = HostResolver.resolve(
            "UNKNOWN",
            "com.huawei.hms.location",
            "ROOT",
        )

        if (TextUtils.isEmpty(iPAddress)) {
            Logger2.warn(
                "TelephonyUtil",
                "getCarMcc--getLocationIPAddress--host is empty",
            )

            return ""

        } else {
            // The only non-empty result is "460", returned when "cn" appears anywhere in the
            // resolved host.
            val contains = iPAddress.contains("cn")

            if (contains) {
                return "460"
            }

            Logger2.warn(
                "TelephonyUtil",
                "getCarMcc--host is empty",
            )

            return ""
        }
    }

    fun requireContext(): Context {
        return appContext ?: throw NullPointerException("Context is null , must init first!")
    }

    /**
     * Each early return goes to getCarMcc, and any exception thrown inside, including an unset
     * appContext, gives "". Phone type 2 uses the SIM operator only when SIM state is 5 and not
     * roaming. Every other phone type uses the network operator.
     */
    fun getMcc(): String {
        try {
            if (isAirplaneModeOn()) {
                Logger2.init()

                return getCarMcc()
            }

            // isAirplaneModeOn has already passed requireContext, so appContext was non-null just
            // before this point.
            val telephonyService = appContext!!.applicationContext
                .getSystemService(Context.TELEPHONY_SERVICE) ?: run {
                Logger2.init()
                return getCarMcc()
            }

            val telephonyManager = telephonyService as? TelephonyManager ?: run {
                Logger2.init()
                return getCarMcc()
            }

            val networkOperator = if (telephonyManager.getPhoneType() == 2) {
                val simState = telephonyManager.getSimState()
                val isNetworkRoaming = telephonyManager.isNetworkRoaming()

                if (simState == 5 && !isNetworkRoaming) {
                    telephonyManager.getSimOperator()
                } else {
                    null
                }
            } else {
                telephonyManager.getNetworkOperator()
            }

            // The first three characters of the operator string are returned, so "25001" gives
            // "250". Null or shorter strings go to getCarMcc.
            return if (networkOperator == null || networkOperator.length < 3) {
                getCarMcc()
            } else {
                networkOperator.substring(0, 3)
            }

        } catch (e: Exception) {
            return ""
        }
    }

    // Bit 0 of the mask selects onCancelling = false, bit 1 selects invokeImmediately = true.
    @OptIn(InternalCoroutinesApi::class)
    fun attachOrDefault(
        job: Job,
        onCancelling: Boolean,
        handler: CompletionHandler,
        mask: Int
    ): DisposableHandle {
        // Mask 3 gives (false, true) and mask 0 gives (onCancelling, false). Without bit 1,
        // invokeImmediately is always false.
        val cancelling = if ((mask and 1) != 0) false else onCancelling
        val invokeImmediately = (mask and 2) != 0
        return job.invokeOnCompletion(cancelling, invokeImmediately, handler)
    }

    fun isScopeActive(scope: CoroutineScope): Boolean {
        // A scope with no Job counts as active, whereas cancelScope throws for such a scope.
        val job = scope.coroutineContext[Job]

        return if (job != null) {
            job.isActive
        } else {
            true
        }
    }

    fun isAirplaneModeOn(): Boolean {
        val applicationContext = requireContext().applicationContext
        val resolver = applicationContext.getContentResolver()

        // A missing setting reads as 0 (off), and any nonzero value means on.
        val state = Settings.Global.getInt(
            resolver,
            "airplane_mode_on",
            0,
        )

        return state != 0
    }

    fun isBlankChar(char: Char): Boolean {
        // Both tests are needed: isWhitespace rejects no-break spaces such as U+00A0, and
        // isSpaceChar rejects tab and newline.
        return Character.isWhitespace(char) || Character.isSpaceChar(char)
    }

    @JvmStatic
    fun arrayIterator(array: Array<*>): Iterator<*> {
        return array.iterator()
    }

    fun initApplicationContext(context: Context?) {
        // The first non-null context wins and later calls do nothing. The stored value is that
        // context's application context.
        if (context != null && applicationContext == null) {
            applicationContext = context.applicationContext
        }
    }

    // Grows the result if the collection yields more elements than its reported size.
    fun collectionToArray(collection: Collection<*>): Array<Any?> {
        // An iterator that yields fewer elements than size gets trimmed with copyOf(i). For
        // example, size 2 with 3 yielded elements grows to capacity 3 and returns 3 elements.
        val size: Int = collection.size
        if (size == 0) return EMPTY_ARRAY

        val itr: Iterator<*> = collection.iterator()
        if (!itr.hasNext()) return EMPTY_ARRAY

        var result = arrayOfNulls<Any?>(size)
        var i = 0
        while (true) {
            result[i++] = itr.next()

            if (i >= result.size) {
                if (!itr.hasNext()) return result

                // About 1.5 times the current length: i = 2 gives (7 ushr 1) = 3. If i*3+1
                // overflows, cap drops to i or below, so it is pinned near Int.MAX_VALUE, or
                // OutOfMemoryError is thrown when no room is left.
                var cap = ((i * 3) + 1) ushr 1
                if (cap <= i) {
                    cap = Int.MAX_VALUE - 2
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                }
                result = result.copyOf(cap)
            } else if (!itr.hasNext()) {
                return result.copyOf(i)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun collectionToTypedArray(collection: Collection<*>, typedArray: Array<Any?>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            if (typedArray.size > 0) typedArray[0] = null
            return typedArray
        }

        val itr = collection.iterator()
        if (!itr.hasNext()) {
            if (typedArray.size > 0) typedArray[0] = null
            return typedArray
        }

        var result = if (size <= typedArray.size) typedArray else java.lang.reflect.Array.newInstance(typedArray.javaClass.componentType, size) as Array<Any?>
        var i = 0
        while (true) {
            result[i++] = itr.next()
            if (i >= result.size) {
                if (!itr.hasNext()) return result

                var cap = ((i * 3) + 1) ushr 1
                if (cap <= i) {
                    cap = Int.MAX_VALUE - 2
                    if (i >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                }
                result = result.copyOf(cap)
            } else if (!itr.hasNext()) {
                // When the caller's array is longer than the element count, the slot right after
                // the last element is set to null to mark the end, and the array is returned
                // untrimmed.
                if (result === typedArray) {
                    typedArray[i] = null
                    return typedArray
                }
                return result.copyOf(i)
            }
        }
    }
}
