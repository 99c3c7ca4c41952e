package app.ui

import activities.BankCardActivity
import app.AppUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Runs the local relay of a bank card page (BankCardActivity.handleUrl): a server on the loopback
 * address, whose port the WebView then loads the page from (startRelay, WebViewStartTask). Each
 * request it receives is sent on to the bank's address (url plus the request's path) through the
 * relay's proxy, and the answer is passed back whole. It serves until the request is cancelled;
 * when the server cannot be opened, the screen is told (onRelayFailed).
 */
suspend fun ProxyRequest.execute(activity: BankCardActivity) {
    val relay = this
    val server = try {
        ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"))
    } catch (e: Throwable) {
        AppUtils.recordException(e)
        withContext(Dispatchers.Main) { activity.onRelayFailed(relay, true) }
        return
    }
    try {
        // A short accept timeout lets the loop notice a cancelled request.
        server.soTimeout = 1000
        val port = server.localPort
        withContext(Dispatchers.Main) { activity.startRelay(relay, port) }
        while (!relay.cancelled && currentCoroutineContext().isActive) {
            val socket = try {
                server.accept()
            } catch (e: SocketTimeoutException) {
                continue
            }
            try {
                socket.use { relay.relayOne(it) }
            } catch (e: Throwable) {
                AppUtils.recordException(e)
            }
        }
    } finally {
        try {
            server.close()
        } catch (ignored: Throwable) {
        }
    }
}

/** Reads one request from socket, sends it on and writes the answer back. */
private fun ProxyRequest.relayOne(socket: Socket) {
    val input = BufferedInputStream(socket.getInputStream())
    val requestLine = readHeaderLine(input) ?: return
    val parts = requestLine.split(' ')
    if (parts.size < 2) return
    val headers = ArrayList<Pair<String, String>>()
    var length = 0
    while (true) {
        val line = readHeaderLine(input) ?: break
        if (line.isEmpty()) break
        val colon = line.indexOf(':')
        if (colon <= 0) continue
        val name = line.substring(0, colon).trim()
        val value = line.substring(colon + 1).trim()
        if (name.equals("Content-Length", true)) length = value.toIntOrNull() ?: 0
        headers.add(Pair(name, value))
    }
    val body = ByteArray(length)
    var read = 0
    while (read < length) {
        val n = input.read(body, read, length - read)
        if (n < 0) break
        read += n
    }
    val target = URL(url.trimEnd('/') + parts[1])
    val proxy = proxy
    val connection = (if (proxy != null) target.openConnection(proxy) else target.openConnection()) as HttpURLConnection
    try {
        connection.requestMethod = parts[0]
        connection.instanceFollowRedirects = false
        for ((name, value) in headers) {
            if (name.equals("Host", true) || name.equals("Connection", true) || name.equals("Content-Length", true) ||
                name.equals("Accept-Encoding", true)
            ) continue
            connection.addRequestProperty(name, value)
        }
        if (length > 0) {
            connection.doOutput = true
            connection.outputStream.use { it.write(body, 0, read) }
        }
        val code = connection.responseCode
        val stream = if (code >= 400) connection.errorStream else connection.inputStream
        val data = stream?.use { it.readBytes() } ?: ByteArray(0)
        val out = BufferedOutputStream(socket.getOutputStream())
        out.write("HTTP/1.1 $code ${connection.responseMessage ?: ""}\r\n".toByteArray())
        for ((name, values) in connection.headerFields) {
            if (name == null || name.equals("Transfer-Encoding", true) || name.equals("Content-Length", true) ||
                name.equals("Connection", true) || name.equals("Content-Encoding", true)
            ) continue
            for (value in values) {
                out.write(name.toByteArray())
                out.write(BankCardActivity.headerSeparator)
                out.write(value.toByteArray())
                out.write("\r\n".toByteArray())
            }
        }
        out.write(BankCardActivity.contentLengthHeader)
        out.write(" ${data.size}\r\n".toByteArray())
        out.write(BankCardActivity.connectionClosed)
        out.write(data)
        out.flush()
    } finally {
        connection.disconnect()
    }
}

/** One header line without its line end; null at the end of the stream. */
private fun readHeaderLine(input: InputStream): String? {
    val line = StringBuilder()
    while (true) {
        val c = input.read()
        if (c < 0) return if (line.isEmpty()) null else line.toString()
        if (c == '\n'.code) break
        if (c != '\r'.code) line.append(c.toChar())
    }
    return line.toString()
}
