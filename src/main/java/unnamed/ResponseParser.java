package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A parser of remote server responses into Java object.
 */

public interface ResponseParser {
	/**
	 * Implementations may throw JSONException when the reply lacks or mistypes an expected field.
	 */
	RequestResult parseResponse(Request request, JSONObject response) throws JSONException;
}
