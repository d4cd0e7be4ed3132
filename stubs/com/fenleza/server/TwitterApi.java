/* Stand-in for Twitter's REST API (api.twitter.com, not reachable here) as the real twitter4j
   library calls it: users/show.json answers with the Twitter users whoever drives a sign-in gives.
   StandInServer serves it under /twitter/; point twitter4j there with the system property
   twitter4j.restBaseURL = "http://" + AbstractAsyncTask.SERVER_ADDRESS + "/twitter/". */
package com.fenleza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Twitter users by id, as JSON user objects.
 */
public final class TwitterApi implements HttpHandler {

    public final Map<Long, String> users = new ConcurrentHashMap<Long, String>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String user = null;
        String query = exchange.getRequestURI().getQuery();
        if (exchange.getRequestURI().getPath().endsWith("/users/show.json") && query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("user_id=")) {
                    user = users.get(Long.valueOf(pair.substring("user_id=".length())));
                }
            }
        }
        byte[] body = (user != null ? user : "{\"errors\":[{\"code\":50,\"message\":\"User not found.\"}]}")
                .getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(user != null ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
