package app.search

import android.os.Handler
import android.os.Looper
import app.App
import app.AppUtils
import app.update.IoUtils
import java.io.FileInputStream

/**
 * One request of a requester to the main API (see PROTOCOL.md): [fetch] sends [entry] to the
 * current host and reads the reply into the requester's response type; [load] hands the result to
 * [onResult] on the main thread.
 */
open class BaseFetchTask(@JvmField val requester: ApiRequester, @JvmField val entry: RequestEntry) {

    /**
     * Sends the request and returns a kotlin.Pair of the ResultHolder and the parsed, transformed
     * reply (null when there is none).
     */
    open suspend fun fetch(): Any? {
        val self = requester
        val hosts = self.cachedServers ?: NetInfo.currentHosts
        val base = hosts[NetInfo.hostIndex % hosts.size].getUrl()
        val params = buildParams()
        var url = base + entry.name
        var body: ByteArray? = null
        var stream: FileInputStream? = null
        var length = 0
        var json = false
        val headers: RequestBody
        // Without a payload the parameters are the form body. With one, they go into the query and
        // the payload is the body.
        val payload = entry.payload
        when (payload) {
            null -> {
                body = params.toByteArray(Charsets.UTF_8)
                headers = RequestBody(FORM)
            }
            is ByteArray -> {
                url = "$url?$params"
                body = payload
                headers = RequestBody(OCTET_STREAM)
            }
            is FileInputStream -> {
                url = "$url?$params"
                stream = payload
                length = entry.length
                headers = RequestBody(OCTET_STREAM)
                entry.payload = null
            }
            else -> {
                url = "$url?$params"
                body = App.gson.toJson(payload).toByteArray(Charsets.UTF_8)
                json = true
                headers = RequestBody(JSON)
            }
        }
        ApiRequester.lastPath = base
        val holder: ResultHolder
        try {
            holder = ApiRequester.executeRequest(
                self, true, url, body, json, stream, length, headers, base, null, false
            )
        } finally {
            IoUtils.closeQuietly(stream)
        }
        val state = holder.response
        var result: Any? = null
        if (state.success) {
            try {
                result = parse(holder)
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
            // A 200 whose body is not the requested type counts as a server fault.
            if (result == null) {
                state.setSuccess(false)
                state.setServerFault(true)
            } else {
                ApiRequester.lastOkAt = android.os.SystemClock.elapsedRealtime()
            }
        } else if (!state.responded) {
            ApiRequester.lastFailAt = android.os.SystemClock.elapsedRealtime()
            NetInfo.checkHost(true)
        }
        if (result != null) {
            // Subclasses may reshape the reply here, still off the main thread.
            result = self.transform(result)
        }
        return Pair(holder, result)
    }

    /** The request's parameters with the session added: the password for "auth", else the token. */
    fun buildParams(): String {
        val sb = StringBuilder(entry.params)
        if (entry.name == "auth") {
            // authorize keeps the typed password Uri-encoded in phoneNumber.
            val password = requester.phoneNumber
            if (!password.isNullOrEmpty()) {
                if (sb.isNotEmpty()) sb.append('&')
                sb.append("password=").append(password)
            }
        } else if (!sb.startsWith("token=") && !sb.contains("&token=")) {
            val token = App.yearLabel ?: AppUtils.resolveToken(requester.context)
            if (!token.isNullOrEmpty()) {
                if (sb.isNotEmpty()) sb.append('&')
                sb.append("token=").append(token)
            }
        }
        return sb.toString()
    }

    /** The reply as the requester's type: the bytes, the text, or the JSON read through App.gson. */
    fun parse(holder: ResultHolder): Any? {
        val type = requester.responseType
        if (type == ByteArray::class.java) {
            return holder.bytes
        }
        val text = holder.response.body ?: return null
        if (type == String::class.java || type == Any::class.java) {
            return text
        }
        return App.gson.fromJson(text, type)
    }

    /** Delivers the result on the main thread. */
    fun load(result: Any?, state: CodecState) {
        Handler(Looper.getMainLooper()).post { onResult(result, state) }
    }

    open fun onResult(result: Any?, state: CodecState) {
        requester.handleResponse(result, state)
    }

    companion object {
        const val FORM = "application/x-www-form-urlencoded"
        const val OCTET_STREAM = "application/octet-stream"
        const val JSON = "application/json"
    }
}
