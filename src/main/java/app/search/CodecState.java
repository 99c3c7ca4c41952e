package app.search;

/**
 * The status of one reply, handed with the parsed reply to handleResponse. The transport sets the
 * flags once the request has ended; callers name the same state in several ways, so the synonyms
 * below always hold the same value (see {@link #setSuccess}, {@link #setServerFault}).
 */
public final class CodecState {
    /** The server answered with HTTP 200 and the body parsed as the requested type. */
    public boolean success;
    public boolean ok;
    public boolean succeeded;
    public boolean completed;
    public boolean successful;
    public boolean enabled;
    public boolean listMode;
    public boolean useCache;

    /** The server answered, but not with a usable reply (HTTP error or a body that did not parse). */
    public boolean serverError;
    public boolean serverFault;
    public boolean isServerFault;
    /** Callers wait longer before a retry after a server fault. */
    public boolean slowMode;
    public boolean slowNetwork;
    public boolean throttled;
    public boolean slow;
    public boolean fastPoll;

    /** Any HTTP reply arrived, whatever its status. */
    public boolean responded;
    public boolean serverResponded;
    /** No HTTP reply arrived (no network, host not reachable, timeout). */
    public boolean noConnection;
    public boolean timedOut;
    /** The request was cancelled before it ended. */
    public boolean cancelled;
    public boolean error;

    /** The reply asked for the alarm step (reply header "X-Alarm: 1"); read on code 2 of a login reply. */
    public boolean responseData;
    public boolean extensionInstalled;
    public boolean key;
    public boolean reason;

    /** The reply asked the caller to refresh its state soon (reply header "X-Refresh: 1"). */
    public boolean shouldRefresh;
    /** Set by a caller that delivers a state of its own (no request was made). */
    public boolean ready;

    /** The HTTP status code, 0 without a reply. */
    public int statusCode;
    /** The call was made (a reply may still be missing). */
    public boolean executed;
    /** ms from sending to the whole body read on success; on failure the negated status code (-1 without one). */
    public long latencyMs;
    /** The server answered 403. */
    public boolean forbidden;
    /** The Location header of a 1xx-3xx reply, or null. */
    public String redirectLocation;
    /** The reply was too large to read into memory (as lowMemory). */
    public boolean outOfMemory;
    /** An SSL failure: 2 when a certificate was refused, 1 for any other; 0 without one. */
    public int sslErrorType;
    /** The reply headers by name (Content-Range of a range request), or null without a reply. */
    public java.util.Map<String, java.util.List<String>> responseHeaders;
    /** The reply body as text, or null. */
    public String body;
    /** The text of a cached reply used instead of a fresh one, or null. */
    public String cachedText;
    /** The request failed for lack of memory (a reply too large to read). */
    public boolean lowMemory;
    /** How long the request took, in ms; 0 when not measured. */
    public long elapsed;

    public void setSuccess(boolean value) {
        success = ok = succeeded = completed = successful = enabled = listMode = useCache = value;
    }

    public void setServerFault(boolean value) {
        serverError = serverFault = isServerFault = slowMode = slowNetwork = throttled = slow = fastPoll = value;
    }

    public void setResponded(boolean value) {
        responded = serverResponded = value;
        noConnection = !value;
    }

    public void setAlarm(boolean value) {
        responseData = extensionInstalled = key = reason = value;
    }
}
