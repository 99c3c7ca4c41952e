package app.http;

/**
 * The answer an interceptor chain produces for a request: HTTP code and body.
 */
public class InterceptorResponse {
   public int code;
   public byte[] body;
}
