package unnamed;

import java.io.InputStream;

public abstract interface StreamHandler
{
	/**
	 * Receives the request together with its raw body stream and headers.
	 */
	void handleStream(Request request, InputStream body, Headers header);
	void handleResult(Response response, Callback2 callback);
}
