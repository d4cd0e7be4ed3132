/* Stand-in for a type of the networking/collection library the sources came with (not among the sources): the members its users call. */
package unnamed;

/**
 * A request to a url with a body, answered to a handler.
 */
public class BaseRequest {

    protected final RequestContext context;
    protected final String url;
    protected final ResponseHandler handler;

    public BaseRequest(RequestContext context, String url, String body, ResponseHandler handler, RequestMethod method) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }
}
