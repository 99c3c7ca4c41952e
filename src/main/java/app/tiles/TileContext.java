package app.tiles;

import android.content.Context;

import java.io.File;

/**
 * What tile loading needs of the app: its context and the folder where downloaded tiles are kept.
 */
public final class TileContext {
    public final Context context;
    public final File cacheDir;

    public TileContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.cacheDir = new File(this.context.getCacheDir(), "tiles");
    }
}
