package app.model;

/**
 * The banner AppConfig may carry ("banner"). No visible code reads its fields yet; Gson skips
 * the keys it has no field for.
 */
public final class BannerInfo {
}
