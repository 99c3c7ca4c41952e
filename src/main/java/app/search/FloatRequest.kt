package app.search

import android.os.SystemClock
import java.io.FileInputStream
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The same exchange as ShortRequest over OkHttp, which can speak HTTP/2 ([http2]: the "h2" of the
 * server's "hello" config, ApiRequester.configVersion > 0). The reply goes through
 * ShortRequest.readReply.
 */
class FloatRequest(
    @JvmField val requester: ApiRequester,
    @JvmField val holder: ResultHolder,
    @JvmField val headers: RequestBody?,
    @JvmField val path: String?,
    @JvmField val inputStream: FileInputStream?,
    @JvmField val http2: Boolean,
    @JvmField val mainApi: Boolean,
    @JvmField val body: ByteArray?,
    @JvmField val timeout: Long,
    @JvmField val proxy: Proxy?,
    @JvmField val host: String?,
    @JvmField val contentLength: Int,
    @JvmField val json: Boolean
) {

    fun run() {
        val state = holder.response
        val url = path ?: return
        val start = SystemClock.elapsedRealtime()
        try {
            val builder = client(http2).newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS)
            if (proxy != null) {
                builder.proxy(proxy)
            }
            val request = Request.Builder().url(url)
            requester.addUserAgent(request)
            val cookie = headers?.cookie
            if (cookie != null) {
                request.header("Cookie", cookie)
            }
            val type = ShortRequest.contentTypeOf(headers, json).toMediaTypeOrNull()
            if (inputStream != null && contentLength > 0) {
                val bytes = ByteArray(contentLength)
                var read = 0
                while (read < contentLength) {
                    val n = inputStream.read(bytes, read, contentLength - read)
                    if (n < 0) break
                    read += n
                }
                request.post(bytes.toRequestBody(type, 0, read))
            } else if (body != null) {
                request.post(body.toRequestBody(type))
            }
            builder.build().newCall(request.build()).execute().use { response ->
                ShortRequest.readReply(
                    holder, response.code, response.body?.bytes(), response.header("X-Alarm"),
                    response.header("X-Refresh"), start
                )
                // okhttp gives lower-case names; callers look headers up as "Content-Range"
                state.responseHeaders = java.util.TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER).apply { putAll(response.headers.toMultimap()) }
            }
        } catch (e: Throwable) {
            ShortRequest.readFailure(holder, e)
        }
    }

    companion object {
        private var plainClient: OkHttpClient? = null
        private var h2Client: OkHttpClient? = null

        /** One client per protocol choice, built on first use; redirects are not followed. */
        @JvmStatic
        @Synchronized
        fun client(http2: Boolean): OkHttpClient {
            val cached = if (http2) h2Client else plainClient
            if (cached != null) return cached
            val client = OkHttpClient.Builder()
                .connectTimeout(8000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .protocols(if (http2) listOf(Protocol.HTTP_2, Protocol.HTTP_1_1) else listOf(Protocol.HTTP_1_1))
                .build()
            if (http2) h2Client = client else plainClient = client
            return client
        }
    }
}
