package response;

/**
 * The answer of an SDK request.
 */
public class Response {
}
