package app.jws;

/**
 * The payload of a component JWS (see CipherHolder): the component name and its version.
 */
public final class JwsPayload {
    public String component;
    public int version;
}
