package app.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands the map its tiles: from memory, else from the tile folder, else it downloads them (HTTP
 * GET of the source's address) on its own threads and tells the listener when one has arrived.
 */
public final class MapTileProvider {
    public final Context context;
    public final TileContext tileContext;
    public final TileSource source;
    public final ExecutorService executor;
    public final Set<String> pending = Collections.synchronizedSet(new HashSet<>());
    /** Runs (on a loader thread) after each tile that arrives; the map view redraws. */
    public volatile Runnable listener;
    public volatile boolean useDataConnection = true;

    public MapTileProvider(Context context, TileContext tileContext, TileSource source, int threads) {
        this.context = context;
        this.tileContext = tileContext;
        this.source = source;
        this.executor = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "map tiles");
            t.setDaemon(true);
            return t;
        });
    }

    /** The tile when it is at hand; otherwise null, and its loading starts. */
    public final Bitmap getTile(int z, int x, int y) {
        String key = source.cachePrefix + z + "/" + x + "/" + y;
        Bitmap bitmap = source.cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        if (pending.add(key)) {
            executor.execute(() -> load(key, z, x, y));
        }
        return null;
    }

    private void load(String key, int z, int x, int y) {
        try {
            File file = new File(tileContext.cacheDir, key + ".png");
            Bitmap bitmap = null;
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            }
            if (bitmap == null && useDataConnection) {
                String url = source.getTileUrl(z, x, y);
                if (url == null) {
                    return;
                }
                byte[] bytes = download(url);
                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        File dir = file.getParentFile();
                        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                out.write(bytes);
                            }
                        }
                    }
                }
            }
            if (bitmap != null) {
                source.cache.put(key, bitmap);
                Runnable l = listener;
                if (l != null) {
                    l.run();
                }
            }
        } catch (Throwable ignored) {
            // A tile that fails to load is asked for again on a later draw.
        } finally {
            pending.remove(key);
        }
    }

    private static byte[] download(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Forgets the tiles still being fetched (the screen is left), so they are asked for again later. */
    public final void clearTileCache() {
        pending.clear();
    }

    public final void detach() {
        listener = null;
        executor.shutdownNow();
    }
}
