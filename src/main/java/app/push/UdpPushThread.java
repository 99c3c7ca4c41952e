package app.push;

import android.os.SystemClock;

import app.App;
import app.AppUtils;
import app.model.ChatMessage;
import app.sound.TaskRunner;
import app.ui4.MainThread;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import push.PushService;

/**
 * The app's own push channel: a UDP socket to the push_host:push_port the session gave. It
 * registers with "REG <token>" and repeats that every keep-alive period (push_reauth seconds, else
 * defaultKeepAlive); every datagram the server sends is a push message as JSON (a ChatMessage), and
 * is answered with "ACK <id>". Statuses of messages go back as "STATUS <id> <status> [<detail>]".
 */
public final class UdpPushThread extends Thread {
    /** Keep-alive mode without a push_reauth from the server. */
    public static final int defaultMode = 0;
    public static final int defaultKeepAlive = 60;

    public final PushService service;
    public final String host;
    public final int port;
    public final String token;
    public final int keepAliveSeconds;
    public volatile boolean stopped;
    public volatile DatagramSocket socket;
    public volatile InetAddress address;

    public UdpPushThread(PushService service, String host, int port, String token, int reauth) {
        super("udp-push");
        setDaemon(true);
        this.service = service;
        this.host = host;
        this.port = port;
        this.token = token;
        this.keepAliveSeconds = reauth > 0 ? reauth : defaultKeepAlive;
    }

    public final boolean sameEndpoint(String host, int port, String token) {
        return this.port == port && this.host.equals(host) && this.token.equals(token);
    }

    public final void shutdown() {
        stopped = true;
        DatagramSocket s = socket;
        if (s != null) s.close();
        interrupt();
    }

    /** Sends one line to the push server; false when it could not go out. */
    public final boolean send(String line) {
        DatagramSocket s = socket;
        InetAddress a = address;
        if (s == null || a == null) return false;
        try {
            byte[] data = line.getBytes(StandardCharsets.UTF_8);
            s.send(new DatagramPacket(data, data.length, a, port));
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public final void run() {
        try {
            address = InetAddress.getByName(host);
            DatagramSocket s = new DatagramSocket();
            socket = s;
            s.setSoTimeout(1000);
            byte[] buffer = new byte[65507];
            long nextRegistration = 0L;
            while (!stopped) {
                long now = SystemClock.elapsedRealtime();
                if (now >= nextRegistration) {
                    send("REG " + token);
                    nextRegistration = now + keepAliveSeconds * 1000L;
                }
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    s.receive(packet);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (!address.equals(packet.getAddress()) || packet.getPort() != port) continue;
                String text = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8).trim();
                if (!text.startsWith("{")) continue;   // "OK" answers to the registration
                ChatMessage message;
                try {
                    message = App.gson.fromJson(text, ChatMessage.class);
                } catch (Throwable e) {
                    AppUtils.logException(e);
                    continue;
                }
                if (message == null) continue;
                send("ACK " + message.id);
                service.onPush(message);
            }
        } catch (Throwable e) {
            if (!stopped) AppUtils.logException(e);
        } finally {
            DatagramSocket s = socket;
            if (s != null) s.close();
            // The session is forgotten on the main thread, and only if it is still this one.
            MainThread.runOnMain(new TaskRunner(this, 13));
        }
    }
}
