package app.search

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.FileInputStream

/**
 * An upload body read from [stream] while it is sent: exactly [contentLength] bytes, or fewer if
 * the stream ends first. It can be written once, as the stream is not rewound.
 */
class InlineRequestBody(
    private val contentType: String,
    private val stream: FileInputStream,
    private val contentLength: Int,
) : RequestBody() {

    override fun contentType(): MediaType? = contentType.toMediaTypeOrNull()

    override fun contentLength(): Long = contentLength.toLong()

    override fun isOneShot(): Boolean = true

    override fun writeTo(sink: BufferedSink) {
        val buffer = ByteArray(8192)
        var left = contentLength
        while (left > 0) {
            val read = stream.read(buffer, 0, minOf(buffer.size, left))
            if (read < 0) break
            sink.write(buffer, 0, read)
            left -= read
        }
    }
}
