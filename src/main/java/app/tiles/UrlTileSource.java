package app.tiles;

import app.resources.ServerConfig;
import app.tilecache.TileCache;

/**
 * Tiles fetched by HTTP GET from a list of base addresses (the server config's tile URLs): base +
 * size + "/" + z + "/" + x + "/" + y + ".png". Without a list from the server config the built-in
 * ServerConfig.tilesUrls are used. Tiles are spread over the bases by x + y.
 */
public final class UrlTileSource extends TileSource {
    public final String[] urls;

    public UrlTileSource(int tileSize, int[] sizes, String[] urls, String cachePrefix, TileCache cache) {
        super(tileSize, sizes, cachePrefix, cache);
        this.urls = urls;
    }

    @Override
    public final String getTileUrl(int z, int x, int y) {
        String[] bases = urls;
        if (bases == null || bases.length == 0) {
            bases = cachePrefix.contains("Dark") ? ServerConfig.tilesDarkUrls : ServerConfig.tilesUrls;
        }
        if (bases == null || bases.length == 0) {
            return null;
        }
        String base = bases[Math.abs(x + y) % bases.length];
        return base + tileSize + "/" + z + "/" + x + "/" + y + ".png";
    }
}
