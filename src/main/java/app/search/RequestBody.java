package app.search;

/** Extra headers and the content type a request sends with its body. */
public class RequestBody {
    public String contentType;
    public String cookie;

    public RequestBody() {
    }

    public RequestBody(String contentType) {
        this.contentType = contentType;
    }
}
