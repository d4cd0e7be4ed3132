/*
 * Sends one JSON call per invocation to a URL that setUrl must provide first. call builds the
 * request body, posts it over a fresh HttpURLConnection, reads the reply through
 * AbstractAsyncTask.readResponse and unwraps the result. close only disconnects the connection of
 * the latest call, which stays stored in a field between calls.
 */
package unnamed;

import com.fenleza.tasks.AbstractAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the server's gateway. A call is a JSON POST of {"method": name, "params": [...]},
 * answered with {"result": value} or {"error": message}. Booleans, numbers and strings come back
 * as such; arrays and objects come back as their JSON text.
 */
public class ApiClient {

    private String url;
    private HttpURLConnection connection;

    /** Nothing to prepare: each call opens its own connection. */
    public void open() {
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public Object call(final String method, final Object... params) throws ApiException, ConnectionException {
        String response;
        try {
            JSONArray args = new JSONArray();
            for (Object param : params) {
                // Null params are sent as JSON null, e.g. call("m", null, 2) posts
                // "params":[null,2].
                args.put(param == null ? JSONObject.NULL : param);
            }
            String body = new JSONObject().put("method", method).put("params", args).toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status but 200 becomes an ApiException rather than a ConnectionException, since
            // the server was reached.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new ApiException("HTTP " + connection.getResponseCode());
            }
            response = AbstractAsyncTask.readResponse(connection.getInputStream());
        } catch (IOException e) {
            throw new ConnectionException(e);
        } catch (JSONException e) {
            throw new ApiException(e.getMessage());
        }
        // Reply parsing has its own catch, so a malformed reply reports its raw text. A reply with
        // neither error nor result also lands there, because get throws on a missing key.
        try {
            JSONObject answer = new JSONObject(response);
            if (answer.has("error")) {
                throw new ApiException(answer.getString("error"));
            }
            Object result = answer.get("result");
            if (result == JSONObject.NULL) {
                return null;
            }
            // Arrays and objects are flattened to JSON text, e.g. a result of [1,2] comes back as
            // the String "[1,2]".
            return result instanceof JSONArray || result instanceof JSONObject ? result.toString() : result;
        } catch (JSONException e) {
            throw new ApiException("Not a gateway answer: " + response);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
