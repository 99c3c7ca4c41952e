package app.search;

/**
 * What an HTTP exchange left for the caller: NetInfo.readErrorBody puts the error stream's bytes
 * into body.
 */
public final class HttpResult {

    public byte[] body;
}
