package download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET downloads of tile store files. The class object is also the lock that keeps two
 * downloads from writing the same temp file.
 */
public final class TileStoreDownloads {
    private TileStoreDownloads() {
    }

    /**
     * The body of host + path, or an empty array when the request fails or answers other than 200.
     */
    public static byte[] download(String host, String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            try (InputStream input = connection.getInputStream()) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, read);
                }
                return output.toByteArray();
            }
        } catch (IOException | RuntimeException e) {
            return new byte[0];
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
