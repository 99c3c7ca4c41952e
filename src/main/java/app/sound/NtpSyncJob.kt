/*
 * Measures the clock against each SNTP server in turn and delivers the results to the main thread.
 * run walks the server list, retries failed queries and packs each success into a flat array of
 * two longs per server. queryServer does one UDP exchange and fills the shared TimestampTriple,
 * which run reads right after a successful call. A server that fails or has no host leaves both of
 * its slots at zero, and NtpResultJob runs whether or not any query succeeded.
 */
package app.sound

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.TrafficStats
import android.os.SystemClock
import app.defaultTimeServers
import app.model.StreamInfo
import app.ntp.NtpResultJob
import app.ntp.NtpUtil
import app.AppUtils.recordException
import app.ui4.TimestampTriple
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Queries each time server over SNTP and hands the collected results to the main thread.
 */
internal class NtpSyncJob(
    private val servers: Array<StreamInfo>?,
    private val context: Context
) {
    suspend fun run() {
        val triple = TimestampTriple()
        val serverList = servers ?: defaultTimeServers
        val count = serverList.size
        // Two slots per server: corrected time minus elapsed realtime, and round-trip delay.
        val results = LongArray(count shl 1)
        var anySuccess = false
        for (index in 0 until count) {
            // The active network is looked up again for each server; below API 23, or when the
            // lookup throws, it stays null, and queryServer then uses the default resolver and an
            // unbound socket.
            var network: Network? = null
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                try {
                    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    network = cm.activeNetwork
                } catch (e: Throwable) {
                    recordException(e)
                }
            }
            val server = serverList[index]
            val host = server.host ?: continue
            var port = server.port
            // A missing or non-positive port becomes 123, the standard NTP port.
            if (port <= 0) port = 123
            var attempts = 0
            // One first try plus up to three retries gives at most four queries per server.
            var success = queryServer(network, host, port, triple)
            // Up to three retries, one second apart.
            while (!success && attempts < 3) {
                delay(1000L)
                attempts++
                success = queryServer(network, host, port, triple)
            }
            if (success) {
                val offset = index shl 1
                // Wall time at receipt minus elapsed realtime at receipt; adding a later
                // elapsedRealtime reading to this value gives the corrected time at that later
                // moment.
                results[offset] = triple.first - triple.second
                results[offset + 1] = triple.third
                anySuccess = true
            }
        }
        withContext(Dispatchers.Main) {
            NtpResultJob(context, anySuccess, results).run()
        }
    }

    private fun queryServer(network: Network?, host: String, port: Int, result: TimestampTriple): Boolean {
        val address = try {
            network?.getByName(host) ?: InetAddress.getByName(host)
        } catch (e: Throwable) {
            // The network's own lookup failed: the default resolver, else no answer.
            try { InetAddress.getByName(host) } catch (e2: Throwable) { return false }
        }
        var socket: DatagramSocket? = null
        var previousTag: Int? = null
        try {
            // Tags this thread's socket traffic for TrafficStats. The old tag is restored in
            // finally; if tagging throws, previousTag stays null and nothing is restored.
            previousTag = TrafficStats.getAndSetThreadStatsTag(-191)
        } catch (e: Throwable) {
        }
        try {
            socket = DatagramSocket()
            network?.bindSocket(socket)
            // A reply later than five seconds makes receive throw, and the catch turns that into
            // false.
            socket.soTimeout = 5000
            val buffer = ByteArray(48)
            val packet = DatagramPacket(buffer, 48, address, port)
            // Version 3, client mode.
            buffer[0] = 27
            val sendTime = System.currentTimeMillis()
            val elapsedStart = SystemClock.elapsedRealtime()
            if (sendTime != 0L) {
                val seconds = sendTime / 1000L
                val millis = sendTime - seconds * 1000L
                // Seconds between the NTP epoch (1900) and the Unix epoch.
                val ntpSeconds = seconds + 2208988800L
                buffer[40] = (ntpSeconds shr 24).toByte()
                buffer[41] = (ntpSeconds shr 16).toByte()
                buffer[42] = (ntpSeconds shr 8).toByte()
                buffer[43] = ntpSeconds.toByte()
                // Milliseconds are scaled to a 32-bit binary fraction of a second, e.g. 500 gives
                // 2147483648; only its top three bytes are written, and the last byte is random.
                val fraction = millis * 4294967296L / 1000L
                buffer[44] = (fraction shr 24).toByte()
                buffer[45] = (fraction shr 16).toByte()
                buffer[46] = (fraction shr 8).toByte()
                buffer[47] = (Math.random() * 255.0).toInt().toByte()
            } else {
                Arrays.fill(buffer, 40, 48, 0.toByte())
            }
            // The transmit timestamp as sent (random low bits included), for the echo check.
            val sentTimestamp = NtpUtil.readTimestamp(40, buffer)
            socket.send(packet)
            socket.receive(DatagramPacket(buffer, 48))
            val elapsedEnd = SystemClock.elapsedRealtime()
            val roundTrip = elapsedEnd - elapsedStart
            // Derived from the monotonic round trip rather than a second wall-clock read, so a
            // clock change during the exchange does not shift it.
            val receivedAt = sendTime + roundTrip
            val header = buffer[0].toInt()
            val leap = (header shr 6 and 3).toByte()
            val mode = (header and 7).toByte()
            val stratum = buffer[1].toInt() and 0xff
            val originate = NtpUtil.readTimestamp(24, buffer)
            val serverReceive = NtpUtil.readTimestamp(32, buffer)
            val serverTransmit = NtpUtil.readTimestamp(40, buffer)
            // The server must echo the transmit timestamp that was sent; any other value is taken
            // as a reply to some other request.
            if (originate != sentTimestamp) return false
            // Any exception from validateResponse lands in the catch and returns false.
            NtpUtil.validateResponse(leap, mode, stratum, serverTransmit)
            // Adds the mean of the two one-way differences to the local receive time. Example:
            // sendTime 1000, roundTrip 100, originate 1000, serverReceive 1550, serverTransmit
            // 1560 gives (460 + 550) / 2 = 505, so first is 1605.
            result.first = receivedAt + (serverTransmit - receivedAt + (serverReceive - originate)) / 2
            result.second = elapsedEnd
            // Round-trip delay minus the time the server held the request; in the example above,
            // 100 - 10 = 90.
            result.third = roundTrip - (serverTransmit - serverReceive)
            return true
        } catch (e: Throwable) {
            return false
        } finally {
            socket?.close()
            if (previousTag != null) {
                try {
                    TrafficStats.setThreadStatsTag(previousTag)
                } catch (e: Throwable) {
                }
            }
        }
    }
}
