package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server to connect to: the live stream socket ("streams") or an NTP server ("ntp_hosts").
 * A port of 0 means the protocol's default.
 */
public final class StreamInfo {
    @SerializedName("host")
    public String host;

    @SerializedName("port")
    public int port;

    public StreamInfo() {
    }

    public StreamInfo(String host) {
        this.host = host;
    }
}
