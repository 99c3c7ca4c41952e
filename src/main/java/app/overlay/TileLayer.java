package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.map.MapView;
import app.tiles.MapTileProvider;
import geo.TileRect;

/**
 * Draws the map's tiles; a tile that has not arrived yet is drawn as the loading tile (background,
 * grid lines and the loading text).
 */
public final class TileLayer extends Overlay {
    public final MapTileProvider provider;
    public String loadingText = "";
    public float loadingTextSize = 14f;
    public int loadingBackgroundColor = 0xFFE0E0E0;
    public int loadingLineColor = 0xFFC0C0C0;
    public final Paint loadingBackground = new Paint();
    /** The drawn loading tile; dropped (null) whenever its text, size or colours change. */
    public Bitmap loadingTile;
    public final Paint tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();

    public TileLayer(Context context, MapTileProvider provider) {
        super(context);
        this.provider = provider;
        loadingBackground.setColor(loadingBackgroundColor);
    }

    @Override
    public final void draw(Canvas canvas, MapView mapView, boolean shadow, TileRect box, double dx, double dy) {
        if (shadow) {
            return;
        }
        int zoom = mapView.zoomLevel;
        int tileSize = provider.source.getTileSize();
        int tiles = 1 << zoom;
        double half = (double) tileSize * tiles / 2.0;
        int firstX = (int) Math.floor((box.left + half) / tileSize);
        int lastX = (int) Math.floor((box.right + half) / tileSize);
        int firstY = Math.max(0, (int) Math.floor((box.top + half) / tileSize));
        int lastY = Math.min(tiles - 1, (int) Math.floor((box.bottom + half) / tileSize));
        for (int ty = firstY; ty <= lastY; ty++) {
            for (int tx = firstX; tx <= lastX; tx++) {
                float left = (float) (tx * (double) tileSize - half - dx);
                float top = (float) (ty * (double) tileSize - half - dy);
                dstRect.set(left, top, left + tileSize, top + tileSize);
                int wrappedX = ((tx % tiles) + tiles) % tiles;
                Bitmap bitmap = provider.getTile(zoom, wrappedX, ty);
                if (bitmap == null) {
                    bitmap = getLoadingTile(tileSize);
                }
                srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, srcRect, dstRect, tilePaint);
            }
        }
    }

    private Bitmap getLoadingTile(int tileSize) {
        Bitmap tile = loadingTile;
        if (tile == null || tile.getWidth() != tileSize) {
            tile = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tile);
            loadingBackground.setColor(loadingBackgroundColor);
            canvas.drawRect(0, 0, tileSize, tileSize, loadingBackground);
            Paint line = new Paint();
            line.setColor(loadingLineColor);
            int step = tileSize / 4;
            for (int i = 0; i <= tileSize; i += step) {
                canvas.drawLine(i, 0, i, tileSize, line);
                canvas.drawLine(0, i, tileSize, i, line);
            }
            if (loadingText != null && loadingText.length() != 0) {
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setColor(loadingLineColor);
                text.setTextSize(loadingTextSize);
                text.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(loadingText, tileSize / 2f, tileSize / 2f, text);
            }
            loadingTile = tile;
        }
        return tile;
    }
}
