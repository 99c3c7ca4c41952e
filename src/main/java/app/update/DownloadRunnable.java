package app.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import update.BaseUpdateService;

/**
 * One GET of the update server on its own thread (BaseUpdateService.fetchRange joins it). The
 * whole body of a 200 reply ends up in result; any failure or an interrupt leaves result null.
 */
public final class DownloadRunnable implements Runnable {
    public final BaseUpdateService service;
    public final URL url;
    public final long offset;
    public final long length;
    /** Sent as the Referer header when not null. */
    public final String referer;
    public volatile boolean interrupted;
    public byte[] result;

    public DownloadRunnable(BaseUpdateService service, URL url, long offset, long length, String referer) {
        this.service = service;
        this.url = url;
        this.offset = offset;
        this.length = length;
        this.referer = referer;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(service.timeout);
            connection.setReadTimeout(service.timeout);
            connection.setUseCaches(false);
            if (referer != null) connection.setRequestProperty("Referer", referer);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream(length > 0L && length < 0x1000000L ? (int) length : 8192);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) >= 0) {
                if (interrupted) return;
                out.write(buffer, 0, n);
            }
            if (!interrupted) {
                synchronized (this) {
                    result = out.toByteArray();
                }
            }
        } catch (Throwable t) {
            if (!interrupted) service.logError(t);
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) connection.disconnect();
        }
    }
}
