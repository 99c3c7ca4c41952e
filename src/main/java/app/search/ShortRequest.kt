package app.search

import android.os.SystemClock
import app.update.IoUtils
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.SocketTimeoutException
import java.net.URL

/**
 * One HTTP exchange over HttpURLConnection (ApiRequester.executeRequest): a POST of [body], or of
 * [contentLength] bytes of [inputStream], or a GET when there is neither. The reply goes into
 * [holder] through [readReply], which FloatRequest shares.
 */
class ShortRequest(
    @JvmField val requester: ApiRequester,
    @JvmField val holder: ResultHolder,
    @JvmField val inputStream: FileInputStream?,
    @JvmField val headers: RequestBody?,
    @JvmField val path: String?,
    @JvmField val proxy: Proxy?,
    @JvmField val body: ByteArray?,
    @JvmField val mainApi: Boolean,
    @JvmField val host: String?,
    @JvmField val contentLength: Int,
    @JvmField val json: Boolean
) {

    fun run() {
        val state = holder.response
        val url = path ?: return
        val start = SystemClock.elapsedRealtime()
        var connection: HttpURLConnection? = null
        try {
            val u = URL(url)
            connection = (if (proxy != null) u.openConnection(proxy) else u.openConnection()) as HttpURLConnection
            connection.connectTimeout = 8000
            connection.readTimeout = if (inputStream != null || (body != null && body.size > 1024)) 120000 else 30000
            connection.instanceFollowRedirects = false
            connection.useCaches = false
            requester.setUserAgent(connection)
            val cookie = headers?.cookie
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie)
            }
            if (inputStream != null && contentLength > 0) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", contentTypeOf(headers, json))
                connection.setFixedLengthStreamingMode(contentLength)
                connection.outputStream.use { out ->
                    val buffer = ByteArray(8192)
                    var left = contentLength
                    while (left > 0) {
                        val n = inputStream.read(buffer, 0, minOf(buffer.size, left))
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        left -= n
                    }
                }
            } else if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", contentTypeOf(headers, json))
                connection.setFixedLengthStreamingMode(body.size)
                connection.outputStream.use { it.write(body) }
            } else {
                connection.requestMethod = "GET"
            }
            val code = connection.responseCode
            val stream: InputStream? = if (code >= 400) connection.errorStream else connection.inputStream
            val bytes = stream?.use { it.readBytes() }
            readReply(
                holder, code, bytes, connection.getHeaderField("X-Alarm"),
                connection.getHeaderField("X-Refresh"), start
            )
            state.responseHeaders = connection.headerFields
        } catch (e: Throwable) {
            readFailure(holder, e)
        } finally {
            connection?.disconnect()
        }
    }

    companion object {
        /** The content type of the body: the one the request names, else JSON or a form. */
        @JvmStatic
        fun contentTypeOf(headers: RequestBody?, json: Boolean): String {
            return headers?.contentType ?: if (json) BaseFetchTask.JSON else BaseFetchTask.FORM
        }

        /**
         * Records a reply: its status, its body (bytes and text), and the X-Alarm / X-Refresh
         * headers ("1" sets them). Only HTTP 200 is a success; any other status is a server fault.
         */
        @JvmStatic
        fun readReply(holder: ResultHolder, code: Int, bytes: ByteArray?, alarm: String?, refresh: String?, start: Long) {
            val state = holder.response
            state.statusCode = code
            state.setResponded(true)
            state.elapsed = SystemClock.elapsedRealtime() - start
            holder.bytes = bytes
            state.body = if (bytes != null) String(bytes, Charsets.UTF_8) else null
            // 206 is the reply to a Range request (RangeHeaderRequest)
            state.setSuccess(code == 200 || code == 206)
            state.setServerFault(code != 200 && code != 206)
            state.setAlarm("1" == alarm)
            state.shouldRefresh = "1" == refresh
        }

        /**
         * Records a failed exchange: out of memory, or no reply (no network, host not reachable,
         * or the exchange timed out).
         */
        @JvmStatic
        fun readFailure(holder: ResultHolder, e: Throwable) {
            val state = holder.response
            if (e is OutOfMemoryError) {
                state.lowMemory = true
            } else if (!state.responded) {
                state.setResponded(false)
                state.timedOut = e is SocketTimeoutException
            }
            state.error = true
        }
    }
}
