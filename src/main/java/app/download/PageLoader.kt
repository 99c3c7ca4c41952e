/*
 * Downloads one gzip-compressed JSON rules page chosen by index, unpacks it, parses it into a
 * RulesResponse and hands it with the timestamp to the service's applyRules on the main thread.
 * load repeats failed fetches or bad data a fixed number of times. It checks whether the scope is
 * still active between steps and returns without reporting anything once the scope is cancelled.
 */
package app.download

import app.App
import app.AppUtils
import app.model.RulesResponse
import app.search.ApiRequester
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import service.DriverService
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream

internal class PageLoader(
    private val service: DriverService,
    private val index: Int,
    private val timestamp: Long,
    private val interval: Long
) {

    /**
     * Makes at most MAX_RETRIES fetches. The result is handed on even when every attempt fails and
     * result.element stays unset.
     */
    suspend fun load(scope: CoroutineScope) {
        val loader = ApiRequester(service, true, "", ByteArray::class.java)
        val pageId = index.toString()
        // For index 3 the file is rulesUrl followed by 3.json.gz.
        val fileName = AppUtils.rulesUrl + pageId + ".json.gz"
        // Holds the parsed page; it stays null if no attempt succeeds.
        val result = Ref.ObjectRef<Any?>()

        for (attempt in 0 until MAX_RETRIES) {
            if (!scope.isActive) return

            val response = loader.fetchWith(fileName, null)
            val body = response.bytes

            // A failed response or an empty body uses up an attempt without recording anything.
            if (!response.response.success || body == null || body.isEmpty()) {
                continue
            }

            try {
                if (!scope.isActive) return

                val text = ByteArrayInputStream(body).let { bais ->
                    GZIPInputStream(bais).use { gz ->
                        val out = ByteArrayOutputStream()
                        val buffer = ByteArray(BUFFER_SIZE)
                        var count: Int
                        // Reads chunks of up to 4096 bytes until end of stream, checking for
                        // cancellation after each read so a large page can be abandoned midway.
                        while (gz.read(buffer).also { count = it } >= 0) {
                            if (!scope.isActive) return
                            if (count > 0) {
                                out.write(buffer, 0, count)
                            }
                        }
                        // ByteArrayOutputStream.toString decodes with the platform default
                        // charset.
                        out.toString()
                    }
                }

                result.element = App.gson.fromJson(text, RulesResponse::class.java)
                // A page that parsed stops further attempts.
                break
            } catch (e: OutOfMemoryError) {
                // Out of memory: go on without further attempts
                break
            } catch (t: Throwable) {
                // Other failures are recorded with the page id as the message, and the next
                // attempt follows.
                AppUtils.recordException(Throwable(pageId, t))
            }

            if (!scope.isActive) return
        }

        if (!scope.isActive) return

        // Handed to the service on the main thread, whether or not parsing succeeded (null then).
        withContext(Dispatchers.Main) {
            service.applyRules(result.element as RulesResponse?, timestamp, true)
        }
    }

    private companion object {
        const val MAX_RETRIES = 2
        const val BUFFER_SIZE = 4096
    }
}
