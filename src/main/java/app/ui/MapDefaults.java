package app.ui;

import app.tiles.TileSizes;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Shared map defaults, made on first use.
 */
public final class MapDefaults {
    /** The memory cache of light map tiles. */
    public static final Lazy tileLazy = LazyKt.lazy(() -> TileSizes.lightCache);

    private MapDefaults() {
    }
}
