/* Stand-in for Twitter's REST and user-stream APIs (api.twitter.com and userstream.twitter.com, not
   reachable here) as the real twitter4j library calls them: users/show.json answers with the
   Twitter users whoever drives a sign-in gives; statuses/update.json keeps a tweet under the
   posting user's access token; user.json is that user's stream, which carries the replies and
   favourites that whoever drives it adds to a kept tweet. StandInServer serves it under /twitter/
   and points twitter4j there (system properties twitter4j.restBaseURL and
   twitter4j.userStreamBaseURL, see the README). */
package com.fenleza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Twitter users by id, as JSON user objects; tweets by id; the pending stream messages of each
 * access token, one JSON object a line.
 */
public final class TwitterApi implements HttpHandler {

    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    /** A kept tweet: its status JSON and the access token of the user who posted it. */
    public static final class Tweet {
        public JSONObject status;
        public String token;
    }

    public final Map<Long, String> users = new ConcurrentHashMap<Long, String>();
    public final Map<Long, Tweet> tweets = new ConcurrentHashMap<Long, Tweet>();
    private final ConcurrentMap<String, BlockingQueue<String>> streams = new ConcurrentHashMap<String, BlockingQueue<String>>();
    private long nextId = 1000;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = null;
        // Only the oauth_token value is taken from the Authorization header, and the OAuth
        // signature is never checked, unlike Twitter's API, which verifies it. With no header,
        // getFirst gives null, String.valueOf turns that into the text "null", nothing matches,
        // and token stays null.
        Matcher matcher = TOKEN.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
        if (matcher.find()) {
            token = matcher.group(1);
        }
        Map<String, String> params = StandInServer.params(exchange.getRequestURI().getRawQuery(),
                StandInServer.read(exchange.getRequestBody()));
        String answer = null;
        if (path.endsWith("/users/show.json") && params.containsKey("user_id")) {
            answer = users.get(Long.valueOf(params.get("user_id")));
        } else if (path.endsWith("/statuses/update.json") && token != null && params.containsKey("status")) {
            Tweet tweet = new Tweet();
            tweet.token = token;
            try {
                // The tweet carries only id, text and created_at, with no embedded user object,
                // unlike Twitter's tweets, which always embed the poster. The same text can also
                // be posted again here, where Twitter refuses a duplicate status.
                tweet.status = status(params.get("status"), null);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            tweets.put(tweet.status.optLong("id"), tweet);
            answer = tweet.status.toString();
        } else if (path.endsWith("/user.json") && token != null) {
            stream(exchange, queue(token));
            return;
        }
        byte[] body = (answer != null ? answer : "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}")
                .getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A reply by name to a kept tweet, sent on its poster's stream. */
    public void reply(long tweetId, String name, String text) throws JSONException {
        JSONObject reply = status(text, name).put("in_reply_to_status_id", tweetId);
        queue(tweets.get(tweetId).token).add(reply.toString());
    }

    /** A favourite by name of a kept tweet, sent on its poster's stream. */
    public void favorite(long tweetId, String name) throws JSONException {
        Tweet tweet = tweets.get(tweetId);
        queue(tweet.token).add(new JSONObject().put("event", "favorite")
                .put("source", new JSONObject().put("name", name)).put("target", new JSONObject())
                .put("target_object", tweet.status).toString());
    }

    private synchronized JSONObject status(String text, String author) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM d HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject status = new JSONObject().put("id", nextId++).put("text", text)
                .put("created_at", format.format(new Date()));
        return author == null ? status : status.put("user", new JSONObject().put("name", author));
    }

    private BlockingQueue<String> queue(String token) {
        BlockingQueue<String> queue = new LinkedBlockingQueue<String>();
        BlockingQueue<String> known = streams.putIfAbsent(token, queue);
        return known != null ? known : queue;
    }

    /**
     * Sends the token's messages as they come, and an empty line every second to keep it open;
     * twitter4j's shutdown waits for the stream's next line.
     */
    private static void stream(HttpExchange exchange, BlockingQueue<String> queue) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            while (true) {
                String line = queue.poll(1, TimeUnit.SECONDS);
                out.write(((line != null ? line : "") + "\r\n").getBytes("UTF-8"));
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }
}
