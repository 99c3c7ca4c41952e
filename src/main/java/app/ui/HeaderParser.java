package app.ui;

import okhttp3.Request;

import app.search.RequestHook;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Parses raw header lines from data and applies them to a connection or a request. Parsing starts
 * at offset and stops before index length, so length works as an end index.
 */
public final class HeaderParser implements RequestHook {
    public final String label;
    public final byte[] data;
    public final int offset;
    public final int length;

    public HeaderParser(String label, byte[] data, int offset, int length) {
        this.label = label;
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final String method() {
        return this.label;
    }

    /**
     * Only keys for which StringsKt.equals("Accept-Encoding", key, true) returns true are set on the
     * connection.
     */
    public final void setHeaders( HttpURLConnection httpURLConnection) {
        int pos = this.offset;
        int headerStart = pos;
        int nameStart = headerStart;
        int nameEnd = nameStart;
        // State 0 skips spaces, CR and LF before a name. State 1 reads the name up to ':'. State 2
        // skips spaces after the colon. State 3 reads the value. State 4 ignores a line that
        // starts with ':'.
        int parseState = 0;
        while (pos < this.length) {
            byte b = this.data[pos];
            if (parseState == 0) {
                if (b != 32 && b != 10 && b != 13) {
                    if (b == 58) {
                        parseState = 4;
                    } else {
                        nameStart = pos;
                        parseState = 1;
                    }
                }
            } else if (parseState == 1) {
                if (b == 58) {
                    nameEnd = pos;
                    parseState = 2;
                }
            } else if (parseState != 2) {
                // A header is applied only when a CR or LF ends its value. A value that runs up to
                // length with no line break is dropped. Trailing spaces stay in the value.
                if (b == 10 || b == 13) {
                    if (parseState == 3) {
                        // For "X-A: 1\n" at offset 0, the name is bytes 0 to 3, the value starts
                        // at 5, and the LF at 6 gives a value length of 1.
                        int valueLength = pos - headerStart;
                        if (valueLength > 0) {
                            Charset charset = Charsets.UTF_8;
                            String headerKey = new String(this.data, nameStart, nameEnd - nameStart, charset);
                            if (StringsKt.equals("Accept-Encoding", headerKey, true)) {
                                httpURLConnection.setRequestProperty(headerKey, new String(this.data, headerStart, valueLength, charset));
                            }
                        }
                    }
                    parseState = 0;
                }
            } else if (b != 32) {
                parseState = 3;
                headerStart = pos;
            }
            pos++;
        }
    }

    /**
     * Same parser as setHeaders. Here the header is added unless Intrinsics.areEqual("Accept-Encoding", key)
     * returns true.
     */
    @Override
    public final void applyTo( Request.Builder requestBuilder) {
        int pos = this.offset;
        int headerStart = pos;
        int nameStart = headerStart;
        int nameEnd = nameStart;
        int parseState = 0;
        while (pos < this.length) {
            byte b = this.data[pos];
            if (parseState == 0) {
                if (b != 32 && b != 10 && b != 13) {
                    if (b == 58) {
                        parseState = 4;
                    } else {
                        nameStart = pos;
                        parseState = 1;
                    }
                }
            } else if (parseState == 1) {
                if (b == 58) {
                    nameEnd = pos;
                    parseState = 2;
                }
            } else if (parseState != 2) {
                if (b == 10 || b == 13) {
                    if (parseState == 3) {
                        int valueLength = pos - headerStart;
                        if (valueLength > 0) {
                            Charset charset = Charsets.UTF_8;
                            String headerKey = new String(this.data, nameStart, nameEnd - nameStart, charset);
                            if (!Intrinsics.areEqual("Accept-Encoding", headerKey)) {
                                requestBuilder.addHeader(headerKey, new String(this.data, headerStart, valueLength, charset));
                            }
                        }
                    }
                    parseState = 0;
                }
            } else if (b != 32) {
                parseState = 3;
                headerStart = pos;
            }
            pos++;
        }
    }
}
