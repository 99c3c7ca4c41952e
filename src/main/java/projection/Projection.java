package projection;

/**
 * The map projection a tile cache (cache.CachePolicyBase) is kept for. No member of it is read
 * anywhere in the app, so it declares none.
 */
public final class Projection {
}
