/*
 * Adds an optional HTTP Range header to requests sent through either OkHttp or HttpURLConnection,
 * after the base class has set its own headers. setRange stores the header text that both hooks
 * read.
 */
package app.search;

import okhttp3.Request;
import service.DriverService;

import java.net.HttpURLConnection;

public final class RangeHeaderRequest extends ApiRequester {
    public String rangeHeader;

    public RangeHeaderRequest(DriverService drv) {
        super(drv, java.lang.Void.class);
    }

    @Override
    public final void addUserAgent(Request.Builder requestBuilder) {
        super.addUserAgent(requestBuilder);
        String value = this.rangeHeader;
        if (value != null) {
            requestBuilder.header("Range", value);
        }
    }

    @Override
    public final void setUserAgent(HttpURLConnection conn) {
        super.setUserAgent(conn);
        String value = this.rangeHeader;
        if (null != value) {
            conn.setRequestProperty("Range", value);
        }
    }


    public final void setRange(long from, long size) {
        // Examples: (0, 0) gives no header, (100, 50) gives bytes=100-149 and (100, 0) gives
        // bytes=100-. Any negative size, such as -500, gives the suffix form bytes=-500.
        this.rangeHeader = from <= 0 && size == 0 ? null : (size > 0 ? new StringBuilder("bytes=").append(from).append('-').append((from + size) - 1).toString() : (size == 0 ? "bytes=" + from + "-" : "bytes=-" + (-size)));
    }

    public RangeHeaderRequest(ActivityHolder host, Class type) {
        super(host, type);
    }
}
