/*
 * Receives a request's body stream with its headers, then a response with a callback.
 */
package unnamed;

import java.io.InputStream;

public interface StreamHandler
{
	void handleStream(Request request, InputStream body, Headers headers);
	void handleResult(Response response, Callback2 callback);
}
