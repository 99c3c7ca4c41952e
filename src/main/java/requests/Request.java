package requests;

/**
 * A request of the location SDK's HTTP stack: method, url and body.
 */
public class Request {
   public String method;
   public String url;
   public byte[] body;
}
