package app.search

import android.os.SystemClock
import app.update.IoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.FileInputStream
import java.net.Proxy
import java.security.cert.CertificateException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

/**
 * Sends a request to [url], with a body taken from [stream] or [bytes] if given,
 * and records the outcome in [resultHolder]. The base clients are cached in [NetInfo].
 */
suspend fun performBinaryRequest(
    scope: CoroutineScope,
    client: ApiRequester,
    resultHolder: BufferHolder,
    requestBody: RequestHook?,
    url: String,
    stream: FileInputStream?,
    prefetch: Boolean,
    followRedirects: Boolean,
    bytes: ByteArray?,
    timeoutMs: Long,
    proxyOverride: Proxy?,
    cookie: String?,
    contentLength: Int,
    isJson: Boolean
) {
    // The outcome is written onto this state object field by field, while a successful body goes
    // into resultHolder.buffer instead.
    val response = resultHolder.state
    val httpsScheme = url.startsWith("https://")
    val httpsEligible = httpsScheme && followRedirects
    // Holding the class lock makes the check of a cached slot and the build and store of a missing
    // client one step, so concurrent callers see either the stored client or build it under the
    // lock.
    val resolvedClient: OkHttpClient = synchronized(ApiRequester::class.java) {
        val clientContext: OkHttpClient? =
            when {
                // There are four cached slots, chosen by the prefetch and httpsEligible flags:
                // prefetch pinned, prefetch, pinned and plain.
                prefetch -> if (httpsEligible) NetInfo.prefetchPinnedClient else NetInfo.prefetchClient
                httpsEligible -> NetInfo.pinnedClient
                else -> NetInfo.plainClient
            }
        clientContext ?: run {
            val builder = OkHttpClient.Builder()
            // Base limits are 30 s for the whole call and 8 s for connect and read. Redirects are
            // turned off, so a 3xx comes back as a response and is handled below.
            builder.callTimeout(30000L, TimeUnit.MILLISECONDS)
            builder.connectTimeout(8000L, TimeUnit.MILLISECONDS)
            builder.followRedirects(false)
            builder.followSslRedirects(false)
            builder.readTimeout(8000L, TimeUnit.MILLISECONDS)
            // Only non-prefetch clients are limited to HTTP/1.1; prefetch clients keep OkHttp's
            // default protocol list.
            if (!prefetch) {
                builder.protocols(listOf(Protocol.HTTP_1_1))
            }
            if (httpsEligible) {
                val pinnedSsl = NetInfo.getPinnedSsl(client.context)
                if (pinnedSsl == null) {
                    // Without the pinned SSL setup the client is built but not cached
                    builder.build()
                } else {
                    builder.sslSocketFactory(
                        pinnedSsl.first as SSLSocketFactory,
                        pinnedSsl.second as X509TrustManager
                    )
                    builder.hostnameVerifier(NetInfo.ownerLock)
                    val pinned = builder.build()
                    if (prefetch) NetInfo.prefetchPinnedClient = pinned else NetInfo.pinnedClient = pinned
                    pinned
                }
            } else {
                val plain = builder.build()
                if (prefetch) NetInfo.prefetchClient = plain else NetInfo.plainClient = plain
                plain
            }
        }
    }
    // This is declared outside the try so the catch can read its status and the finally can close
    // it.
    var okResponse: Response? = null
    // The upload stream, once it has been used as the request body
    var uploadStream: FileInputStream? = null
    try {
        // If the call is already cancelled, this returns before any network work and leaves every
        // result field untouched.
        if (client.cancelled || !scope.isActive) return
        var existingOverrides2: OkHttpClient.Builder? = null
        // Per-call changes go through newBuilder() so the cached client keeps its settings. For
        // example, a cached 30000 ms call timeout with timeoutMs 10000 gets an override builder
        // set to 10000.
        if (resolvedClient.callTimeoutMillis.toLong() != timeoutMs) {
            existingOverrides2 = resolvedClient.newBuilder()
            existingOverrides2.callTimeout(timeoutMs, TimeUnit.MILLISECONDS)
        }
        // Requests that carry a byte array get a 30 s read timeout instead of the base 8 s.
        if (bytes != null) {
            val existingOverrides = existingOverrides2 ?: resolvedClient.newBuilder()
            existingOverrides.readTimeout(30000L, TimeUnit.MILLISECONDS)
            existingOverrides2 = existingOverrides
        }
        if (proxyOverride != null) {
            val existingOverrides3 = existingOverrides2 ?: resolvedClient.newBuilder()
            existingOverrides3.proxy(proxyOverride)
            existingOverrides2 = existingOverrides3
        }
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        // FORCE_NETWORK skips any response cache.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        client.addUserAgent(requestBuilder)
        // Latency is counted from here, after client setup, to after the body has been fully read.
        val elapsedRealtime = SystemClock.elapsedRealtime()
        if (cookie != null) {
            requestBuilder.addHeader("Cookie", cookie)
        }
        // A stream wins over bytes, but only with a positive contentLength. The method comes from
        // the hook and falls back to POST when it is null or empty.
        if (stream != null && contentLength > 0) {
            // This is recorded so the generic catch can tell that the stream was already handed to
            // the request.
            uploadStream = stream
            val method = requestBody?.method()?.takeIf { it.isNotEmpty() } ?: "POST"
            val contentType = if (isJson) "application/json" else "application/octet-stream"
            requestBuilder.method(
                method, InlineRequestBody(
                    contentType,
                    stream,
                    contentLength
                )
            )
            requestBuilder.header("Content-Length", contentLength.toString())
        } else if (bytes != null && bytes.isNotEmpty()) {
            val length = bytes.size
            val method2 = requestBody?.method()?.takeIf { it.isNotEmpty() } ?: "POST"
            val rawContentType = if (isJson) "application/json" else "application/octet-stream"
            val parsedMediaType = rawContentType.toMediaTypeOrNull()
            requestBuilder.method(
                method2, bytes.toRequestBody(
                    parsedMediaType,
                    0,
                    length
                )
            )
            requestBuilder.header("Content-Length", length.toString())
        } else {
            // Without a body the method falls back to GET.
            val method3 = requestBody?.method()?.takeIf { it.isNotEmpty() } ?: "GET"
            requestBuilder.method(method3, null)
        }
        if (requestBody != null) {
            // The hook runs after the method, body and Cookie header have been set on the builder.
            requestBody.applyTo(requestBuilder)
        }
        // The override builder is built only when a timeout, bytes or proxy change asked for one.
        val call = (existingOverrides2?.build() ?: resolvedClient).newCall(requestBuilder.build())
        okResponse = call.execute()
        val response2: Response = okResponse

        // This is marked as soon as a response arrives, even if cancellation is seen on the next
        // line.
        response.executed = true
        // After cancellation it returns without recording a status, and the finally still closes
        // the response.
        if (client.cancelled || !scope.isActive) return
        val code = response2.code
        // 200 and 206 count as success. The whole body is read into memory at once.
        if (code == 200 || code == 206) {
            val nullableErrorBody = checkNotNull(response2.body)
            resultHolder.buffer = nullableErrorBody.bytes()
            // Success stores a positive latency, while failures store the negated status, for
            // example 403 becomes -403.
            response.latencyMs = SystemClock.elapsedRealtime() - elapsedRealtime
            if (requestBody != null) {
                // Response headers are copied only when a hook was supplied.
                response.responseHeaders = response2.headers.toMultimap()
            }
            response.setSuccess(true)
        } else if (code == 403) {
            response.latencyMs = -403L
            response.forbidden = true
        } else if (code == 423) {
            response.latencyMs = -423L
            if (followRedirects) {
                NetInfo.checkHost(false)
            }
        } else if (code == 500 || code == 502) {
            response.latencyMs = -code.toLong()
            response.setServerFault(true)
        } else {
            // Other codes are negated, for example 404 becomes -404, and non-positive codes become
            // -1. A 302 becomes -302 and, because redirects are off, also has its Location kept.
            response.latencyMs = if (code > 0) -code.toLong() else -1L
            if (code >= 1 && code < 400) {
                try {
                    val location = response2.headers["Location"]
                    if (location != null && location.isNotEmpty()) {
                        response.redirectLocation = location
                    }
                } catch (e: Throwable) {
                }
            }
        }
    } catch (e: OutOfMemoryError) {
        // An out-of-memory error, for example while reading a large body, is recorded as status
        // -2.
        response.statusCode = -2
        response.outOfMemory = true
    } catch (exception: SSLException) {
        response.statusCode = -3
        // 2 when a CertificateException is among the causes, else 1
        var thrown: Throwable? = exception.cause
        // The cause chain is followed until a CertificateException is found or the chain ends.
        while (thrown != null && thrown !is CertificateException) {
            thrown = thrown.cause
        }
        response.sslErrorType = if (thrown != null) 2 else 1
    } catch (e: Throwable) {
        // On any other failure after cancellation, it returns without recording anything.
        if (client.cancelled || !scope.isActive) return
        val response2 = okResponse
        // No response to inspect, or the upload stream was already sent
        if (uploadStream != null || response2 == null) {
            // Both cases are recorded as status -3.
            response.statusCode = -3
            return
        }
        // Here a response did arrive, for example when reading its body failed. Unlike the try
        // path, the raw code is also stored in statusCode.
        val code = response2.code
        response.statusCode = code
        if (code == 403) {
            response.latencyMs = -403L
            response.forbidden = true
            if (requestBody != null) {
                try {
                    response.responseHeaders = response2.headers.toMultimap()
                } catch (e2: Throwable) {
                }
            }
        } else if (code == 423) {
            response.latencyMs = -423L
            if (followRedirects) {
                NetInfo.checkHost(false)
            }
        } else if (code == 500 || code == 502) {
            response.latencyMs = -code.toLong()
            response.setServerFault(true)
            if (requestBody != null) {
                try {
                    response.responseHeaders = response2.headers.toMultimap()
                } catch (e2: Throwable) {
                }
            }
        } else {
            response.latencyMs = if (code > 0) -code.toLong() else -1L
            if (code >= 1 && code < 400) {
                try {
                    val location = response2.headers["Location"]
                    if (location != null && location.isNotEmpty()) {
                        response.redirectLocation = location
                    }
                } catch (e2: Throwable) {
                }
            }
        }
    } finally {
        // This runs on every exit path, including the early returns, with okResponse still null if
        // no response was received.
        IoUtils.closeQuietly(okResponse)
    }
}
