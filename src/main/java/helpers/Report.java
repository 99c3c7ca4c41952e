package helpers;

/**
 * The logs attached to a status request, sent as its JSON body: a the event log, b the error log
 * (the merged log when App.mergedLogs), c the MD5 of the body sent as "md5=". d is not sent: the
 * network is slow, so large logs stay behind.
 */
public final class Report {
    public String a;
    public String b;
    public String c;
    public transient boolean d;
}
