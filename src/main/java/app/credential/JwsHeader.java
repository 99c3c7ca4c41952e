package app.credential;

/**
 * The header of a component JWS (see CipherHolder): secondaryBuffer is its "alg", primaryBuffer
 * the first two "x5c" certificates. kind is the holder kind the caller gives.
 */
public final class JwsHeader {
    public final int kind;
    public String secondaryBuffer;
    public String[] primaryBuffer;

    public JwsHeader(int kind) {
        this.kind = kind;
    }
}
