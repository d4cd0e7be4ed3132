/*
 * Shared base for server tasks: static fields hold one server address and one user identity for
 * every task, and setServerAddress rebuilds all derived URLs together. Instances forward the
 * AsyncTask lifecycle callbacks to an optional listener. Subclasses turn a server stream into text
 * with readResponse and then into an OperationResult with parseOperationResult.
 */
package com.fenleza.tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenleza.listeners.IAsyncTaskListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's server tasks. Holds the server addresses and the signed-in user's
 * credentials, reads and parses the server's answers, and tells its listener, which may be null,
 * when the task starts and ends.
 */
public abstract class AbstractAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** The server as "host:port"; every address below is built from it. */
    public static String SERVER_ADDRESS;
    /** REST base, ending with a slash. */
    public static String HTTP_REST_URL;
    /**
     * Gateway endpoint; unlike the REST and media bases it has no trailing slash.
     */
    public static String HTTP_GATEWAY_URL;
    /** Media base: stream images, played videos and broadcast uploads. */
    public static String MEDIA_URL;
    public static String USER_MAIL;
    public static String REG_ID;

    static {
        // Runs once when the class loads: the "fenleza.server" system property wins, else
        // "localhost:8080" is used.
        setServerAddress(System.getProperty("fenleza.server", "localhost:8080"));
    }

    protected Activity activity;
    private final IAsyncTaskListener listener;

    public AbstractAsyncTask(IAsyncTaskListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public static void setServerAddress(String hostAndPort) {
        SERVER_ADDRESS = hostAndPort;
        HTTP_REST_URL = "http://" + hostAndPort + "/rest/";
        HTTP_GATEWAY_URL = "http://" + hostAndPort + "/gateway";
        MEDIA_URL = "http://" + hostAndPort + "/media/";
    }

    /** The PI websocket server: the same host, one port above the server. */
    public static String piSocketUri() {
        int colon = SERVER_ADDRESS.lastIndexOf(':');
        int port = Integer.parseInt(SERVER_ADDRESS.substring(colon + 1));
        return "ws://" + SERVER_ADDRESS.substring(0, colon) + ":" + (port + 1) + "/Red5";
    }

    public static void setUserMail(String mail) {
        USER_MAIL = mail;
    }

    public static void setUserRegId(String regId) {
        REG_ID = regId;
    }

    /** Reads the whole stream as UTF-8 text. */
    public static String readResponse(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // read returns -1 only at end of stream; the stream is not closed here, so the caller
        // still owns it.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    /** Parses {"success":..,"id":..,"code":..,"status":..}; null when the text is not such a result. */
    protected static OperationResult parseOperationResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // A valid JSON object without "success" is treated as not a result.
            if (!json.has("success")) {
                return null;
            }
            OperationResult result = new OperationResult();
            // getBoolean throws for a value that is neither a boolean nor a "true"/"false" string,
            // which the catch turns into null.
            result.success = json.getBoolean("success");
            // Missing fields read as 0, so {"success":true} gives id, code and status all 0.
            result.id = json.optInt("id");
            result.code = json.optInt("code");
            result.status = json.optInt("status");
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The server's answer to an operation. */
    public static class OperationResult {
        public boolean success;
        public int id;
        public int code;
        public int status;
    }

    @Override
    protected void onPreExecute() {
        // The listener may be null; each callback then does nothing.
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        if (listener != null) {
            listener.onProgressUpdate(values);
        }
    }
}
