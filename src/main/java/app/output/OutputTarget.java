package app.output;

/**
 * Where log output goes: a given stream (FILE), or System.out / System.err taken once.
 */
public enum OutputTarget {
    FILE,
    CACHED_SYS_OUT,
    CACHED_SYS_ERR
}
