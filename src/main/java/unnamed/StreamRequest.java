/*
 * Builds a BaseRequest fixed to POST, with the given URL, body and handler.
 */
package unnamed;

public final class StreamRequest extends BaseRequest {

    public StreamRequest(RequestContext context, String url, String bodyContent, ResponseHandler handler) {
        super(context, url, bodyContent, handler, RequestMethod.POST);
    }
}
