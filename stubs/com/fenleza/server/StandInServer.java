/* Stand-in for the app's own server (its REST service under /rest/ and its gateway at /gateway;
   not served anywhere): a small working replacement on the JDK's HTTP server, with in-memory
   users, streams, follows, likes, shares, locations, comments, notifications, points and partner
   requests. The wire formats are listed in the README. */
package com.fenleza.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server on localhost. Its state is public so that tests can read and prepare it;
 * every request runs while holding this object's lock.
 */
public final class StandInServer {

    /** Notification types, the NOTIFICATION_TYPE of getNotifications. */
    public static final int LIKE = 0, MENTION = 1, COMMENT = 2, FOLLOW = 3, SHARE = 4;
    private static final long DAY = 24L * 3600 * 1000;

    /** A registered user. level 1 may see and set partner requests. */
    public static final class UserRecord {
        public int id, level, partnerStatus;
        public String mail, regId, name, photoUrl, coverPhotoUrl, loginType, adUnitId;
        public boolean notifyMe;
        public final Set<Integer> following = new LinkedHashSet<Integer>();
    }

    /** A registered stream; url is the media stream key, the app's videoId. */
    public static final class StreamRecord {
        public int id, ownerId, viewCount;
        public String url, name, location;
        public boolean isPublic, live = true;
        public long created = System.currentTimeMillis(), ended;
        public final Set<Integer> sharedWith = new LinkedHashSet<Integer>();
        /** User id to 1 (liked) or -1 (unliked). */
        public final Map<Integer, Integer> likes = new HashMap<Integer, Integer>();
        /** {longitude, latitude, altitude, accuracy, elapsed seconds}, in arrival order. */
        public final List<double[]> locations = new ArrayList<double[]>();
    }

    /** A comment on a stream, with the ids of the users it mentions. */
    public static final class CommentRecord {
        public int id, streamId, userId;
        public String text;
        public long time = System.currentTimeMillis();
        public final List<Integer> mentioned = new ArrayList<Integer>();
    }

    /** A notification for userId about actorId, and about streamId unless it is a follow. */
    public static final class NotificationRecord {
        public int userId, type, actorId, streamId;
        public long time = System.currentTimeMillis();
    }

    public final List<UserRecord> users = new ArrayList<UserRecord>();
    public final List<StreamRecord> streams = new ArrayList<StreamRecord>();
    public final List<CommentRecord> comments = new ArrayList<CommentRecord>();
    public final List<NotificationRecord> notifications = new ArrayList<NotificationRecord>();
    /** Points awarded: {user id, amount, time in ms}. */
    public final List<long[]> points = new ArrayList<long[]>();
    /** Mails the server sent: {to, subject, body}. */
    public final List<String[]> mails = new ArrayList<String[]>();
    /** Users registering with one of these mails get level 1. */
    public final Set<String> adminMails = new LinkedHashSet<String>();

    /** Twitter's REST and user-stream APIs for twitter4j (see TwitterApi). */
    public final TwitterApi twitter = new TwitterApi();
    private final HttpServer http;
    /** Runs the requests; a Twitter user stream holds its thread while it is open. */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private int nextId = 1;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    /** Starts on localhost at port, or at a free port for 0. */
    public static StandInServer start(int port) throws IOException {
        final StandInServer server = new StandInServer(
                HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.answer(exchange);
            }
        };
        server.http.createContext("/rest/", handler);
        server.http.createContext("/gateway", handler);
        server.http.createContext("/twitter/", server.twitter);
        server.http.createContext("/privacy", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = ("<html><body><h1>Privacy policy and terms of use</h1><p>This server keeps what the app"
                        + " sends in memory only, and forgets it when it stops.</p></body></html>").getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        server.http.createContext("/media/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.media(exchange);
            }
        });
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Start command: port (default 8080), then mails that register as level 1. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        for (int i = 1; i < args.length; i++) {
            server.adminMails.add(args[i]);
        }
        System.out.println("Stand-in server on localhost:" + server.port());
        PiSocketServer.start(server, server.port() + 1);
        System.out.println("PI websocket stand-in on localhost:" + (server.port() + 1));
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = read(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/gateway")) {
                    answer = gateway(new JSONObject(body));
                } else {
                    answer = rest(path.substring("/rest/".length()).split("/"),
                            params(exchange.getRequestURI().getRawQuery(), body));
                }
            }
            if (answer == null) {
                status = 404;
                answer = "{\"error\":\"no such path\"}";
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Broadcast uploads by file name ("<key>.flv"); an upload ends its stream. */
    public final Map<String, byte[]> media = new HashMap<String, byte[]>();

    /** PUT <key>.flv: the broadcast's recording, its stream ends; other files of a stream answer 200. */
    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        ByteArrayOutputStream body = readBytes(exchange.getRequestBody());
        int status = 404;
        synchronized (this) {
            StreamRecord stream = stream(name.substring(0, name.lastIndexOf('.')));
            if (stream != null && "PUT".equals(exchange.getRequestMethod()) && name.endsWith(".flv")) {
                media.put(name, body.toByteArray());
                stream.live = false;
                stream.ended = System.currentTimeMillis();
                status = 200;
            } else if (stream != null) {
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    // ---- users and state helpers (public ones prepare tests and the start example)

    /** Registers a user, or updates the one with this mail; the regId is its credential. */
    public synchronized UserRecord addUser(String mail, String name, String regId) {
        UserRecord user = userByMail(mail);
        if (user == null) {
            user = new UserRecord();
            user.id = users.size() + 1;
            user.mail = mail;
            user.level = adminMails.contains(mail) ? 1 : 0;
            users.add(user);
        }
        user.name = name;
        user.regId = regId;
        return user;
    }

    /** Registers a live stream of owner under the key url. */
    public synchronized StreamRecord addStream(UserRecord owner, String url, String name, boolean isPublic) {
        StreamRecord stream = new StreamRecord();
        stream.id = nextId++;
        stream.ownerId = owner.id;
        stream.name = name;
        stream.url = url;
        stream.isPublic = isPublic;
        streams.add(stream);
        return stream;
    }

    public synchronized UserRecord userByMail(String mail) {
        for (UserRecord user : users) {
            if (user.mail.equalsIgnoreCase(mail)) {
                return user;
            }
        }
        return null;
    }

    public synchronized UserRecord user(int id) {
        return id > 0 && id <= users.size() ? users.get(id - 1) : null;
    }

    /** The latest stream registered with this key, or with this id. */
    public synchronized StreamRecord stream(String urlOrId) {
        for (int i = streams.size() - 1; i >= 0; i--) {
            StreamRecord stream = streams.get(i);
            if (stream.url.equals(urlOrId) || String.valueOf(stream.id).equals(urlOrId)) {
                return stream;
            }
        }
        return null;
    }

    /** Points of a user earned in the last days, or ever for 0. */
    public synchronized int pointsOf(int userId, int days) {
        long since = days == 0 ? 0 : System.currentTimeMillis() - days * DAY;
        int sum = 0;
        for (long[] award : points) {
            if (award[0] == userId && award[2] >= since) {
                sum += award[1];
            }
        }
        return sum;
    }

    private UserRecord auth(String mail, String regId) {
        UserRecord user = mail == null ? null : userByMail(mail);
        return user != null && user.regId != null && user.regId.length() > 0 && user.regId.equals(regId) ? user : null;
    }

    private void award(int userId, int amount) {
        points.add(new long[]{userId, amount, System.currentTimeMillis()});
    }

    private void notify(int userId, int type, int actorId, int streamId) {
        if (userId != actorId) {
            NotificationRecord note = new NotificationRecord();
            note.userId = userId;
            note.type = type;
            note.actorId = actorId;
            note.streamId = streamId;
            notifications.add(note);
        }
    }

    private void share(StreamRecord stream, UserRecord to, UserRecord from) {
        if (to != null && stream.sharedWith.add(to.id)) {
            notify(to.id, SHARE, from.id, stream.id);
        }
    }

    private boolean follow(UserRecord me, UserRecord other, boolean follow) {
        if (other == null || other == me) {
            return false;
        }
        if (follow && me.following.add(other.id)) {
            notify(other.id, FOLLOW, me.id, 0);
            award(other.id, 2);
        } else if (!follow && me.following.remove(other.id)) {
            award(other.id, -2);
        }
        return true;
    }

    private boolean visible(StreamRecord stream, UserRecord viewer) {
        return stream.isPublic || (viewer != null
                && (stream.ownerId == viewer.id || stream.sharedWith.contains(viewer.id)));
    }

    private static int likeCount(StreamRecord stream) {
        return Collections.frequency(stream.likes.values(), 1);
    }

    // ---- REST

    private String rest(String[] p, Map<String, String> q) throws JSONException {
        UserRecord me = auth(q.get("user_mail"), q.get("reg_id"));
        String action = p[0] + "/" + p[1];
        switch (action) {
            case "user/register": {
                String token = q.get("token");
                if (token == null || token.length() == 0 || q.get("register_id") == null) {
                    return result(false, 0, 0, 0);
                }
                UserRecord user = addUser(q.get("mail"), q.get("name"), q.get("register_id"));
                user.photoUrl = q.get("photo_URL");
                user.coverPhotoUrl = q.get("cover_photo_URL");
                user.loginType = q.get("login_type");
                user.notifyMe = "true".equals(q.get("get_notified_for_random_streams"));
                return result(true, 0, user.id, user.level);
            }
            case "user/applyForPartnerProgram": {
                UserRecord user = auth(q.get("mail"), q.get("register_id"));
                if (user != null) {
                    user.partnerStatus = 1;
                    user.adUnitId = q.get("ad_unit_id");
                }
                return result(user != null, 0, 0, 0);
            }
            case "user/setPartnerStatus": {
                UserRecord partner = user(Integer.parseInt(q.get("partnerId")));
                int status = Integer.parseInt(q.get("status"));
                boolean ok = me != null && me.level == 1 && partner != null && status >= 1 && status <= 5;
                if (ok) {
                    partner.partnerStatus = status;
                }
                return result(ok, 0, 0, 0);
            }
            case "user/updateNotifyMe":
                if (me != null) {
                    me.notifyMe = "true".equals(q.get("notify_me"));
                }
                return result(me != null, 0, 0, 0);
            case "user/getUserInfoWithAuth": {
                UserRecord user = user(Integer.parseInt(q.get("user_id")));
                return users(user == null ? new ArrayList<UserRecord>() : Collections.singletonList(user), me).toString();
            }
            case "user/search": {
                List<UserRecord> found = new ArrayList<UserRecord>();
                for (UserRecord user : users) {
                    if (contains(user.name, q.get("text"))) {
                        found.add(user);
                    }
                }
                return users(page(found, p[2], p[3]), me).toString();
            }
            case "user/getFollowers":
            case "user/getFollowing": {
                UserRecord of = user(Integer.parseInt(q.get("user_id")));
                List<UserRecord> found = new ArrayList<UserRecord>();
                for (UserRecord user : users) {
                    if (of != null && (p[1].equals("getFollowers") ? user.following.contains(of.id) : of.following.contains(user.id))) {
                        found.add(user);
                    }
                }
                return users(page(found, p[2], p[3]), me).toString();
            }
            case "user/getTopUsers": {
                final int days = p[2].equals("2") ? 30 : p[2].equals("3") ? 7 : 0;
                List<UserRecord> top = new ArrayList<UserRecord>();
                for (UserRecord user : users) {
                    if (pointsOf(user.id, days) > 0) {
                        top.add(user);
                    }
                }
                Collections.sort(top, new Comparator<UserRecord>() {
                    @Override
                    public int compare(UserRecord a, UserRecord b) {
                        return pointsOf(b.id, days) - pointsOf(a.id, days);
                    }
                });
                JSONArray array = users(top, me);
                for (int i = 0; i < array.length(); i++) {
                    array.getJSONObject(i).put("point", pointsOf(top.get(i).id, days));
                }
                return array.toString();
            }
            case "user/getPartnerRequests": {
                List<UserRecord> found = new ArrayList<UserRecord>();
                for (UserRecord user : users) {
                    if (me != null && me.level == 1 && user.partnerStatus != 0) {
                        found.add(user);
                    }
                }
                return users(page(found, p[2], p[3]), me).toString();
            }
            case "user/follow":
                return result(me != null && follow(me, user(Integer.parseInt(q.get("user_id"))),
                        !"false".equals(q.get("follow"))), 0, 0, 0);
            case "stream/register": {
                UserRecord owner = auth(q.get("broadcaster_mail"), q.get("broadcaster_id"));
                if (owner == null) {
                    return result(false, 0, 0, 0);
                }
                StreamRecord stream = addStream(owner, q.get("stream_url"), q.get("stream_name"),
                        "true".equals(q.get("is_public")));
                award(owner.id, 5);
                for (String mail : split(q.get("mails_to_be_notified"))) {
                    share(stream, userByMail(mail), owner);
                }
                for (String id : split(q.get("user_ids_to_be_notified"))) {
                    share(stream, user(Integer.parseInt(id)), owner);
                }
                for (UserRecord user : users) {
                    if (stream.isPublic && user.notifyMe && user.following.contains(owner.id)) {
                        notify(user.id, SHARE, owner.id, stream.id);
                    }
                }
                return result(true, stream.id, 0, 0);
            }
            case "stream/edit": {
                StreamRecord stream = stream(q.get("stream_id"));
                boolean ok = me != null && stream != null && stream.ownerId == me.id;
                if (ok) {
                    stream.name = q.get("stream_name");
                    stream.isPublic = "true".equals(q.get("is_public"));
                }
                return result(ok, 0, 0, 0);
            }
            case "stream/delete": {
                StreamRecord stream = stream(q.get("stream_id"));
                boolean ok = me != null && stream != null && stream.ownerId == me.id;
                if (ok) {
                    streams.remove(stream);
                }
                return result(ok, 0, 0, 0);
            }
            case "stream/search":
            case "stream/getLatestStreams":
            case "stream/getWeeklyFeaturedStreams":
            case "stream/getMyFeed":
            case "stream/getUserStreamWithAuth":
                return streams(p[1], q, me, p[2], p[3]);
            case "comment/send": {
                StreamRecord stream = stream(q.get("stream_url"));
                if (me == null || stream == null || !visible(stream, me)) {
                    return result(false, 0, 0, 0);
                }
                CommentRecord comment = new CommentRecord();
                comment.id = nextId++;
                comment.streamId = stream.id;
                comment.userId = me.id;
                comment.text = q.get("comment");
                comments.add(comment);
                notify(stream.ownerId, COMMENT, me.id, stream.id);
                if (stream.ownerId != me.id) {
                    award(stream.ownerId, 1);
                }
                for (String id : split(q.get("mentioned_users"))) {
                    comment.mentioned.add(Integer.valueOf(id));
                    notify(Integer.parseInt(id), MENTION, me.id, stream.id);
                }
                return result(true, comment.id, 0, 0);
            }
            case "comment/getComments": {
                StreamRecord stream = stream(q.get("stream_url"));
                List<CommentRecord> found = new ArrayList<CommentRecord>();
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (stream != null && comments.get(i).streamId == stream.id) {
                        found.add(comments.get(i));
                    }
                }
                JSONArray array = new JSONArray();
                for (CommentRecord comment : page(found, p[2], p[3])) {
                    UserRecord author = user(comment.userId);
                    array.put(new JSONObject().put("id", comment.id).put("userId", author.id)
                            .put("userName", author.name).put("photoURL", author.photoUrl)
                            .put("level", author.level).put("comment", comment.text)
                            .put("date", comment.time).put("deletable", me == author));
                }
                return array.toString();
            }
            case "comment/delete": {
                CommentRecord found = null;
                for (CommentRecord comment : comments) {
                    if (String.valueOf(comment.id).equals(q.get("comment_id"))) {
                        found = comment;
                    }
                }
                boolean ok = me != null && found != null && found.userId == me.id;
                if (ok) {
                    comments.remove(found);
                }
                return result(ok, 0, 0, 0);
            }
            default:
                return null;
        }
    }

    private String streams(String list, Map<String, String> q, UserRecord me, String skip, String count) throws JSONException {
        List<StreamRecord> found = new ArrayList<StreamRecord>();
        long weekAgo = System.currentTimeMillis() - 7 * DAY;
        for (int i = streams.size() - 1; i >= 0; i--) {
            StreamRecord stream = streams.get(i);
            boolean take;
            if (list.equals("search")) {
                take = visible(stream, me) && contains(stream.name, q.get("text"));
            } else if (list.equals("getLatestStreams")) {
                take = stream.isPublic;
            } else if (list.equals("getWeeklyFeaturedStreams")) {
                take = stream.isPublic && stream.created >= weekAgo;
            } else if (list.equals("getMyFeed")) {
                take = me != null && visible(stream, me) && stream.ownerId != me.id
                        && (stream.sharedWith.contains(me.id) || me.following.contains(stream.ownerId));
            } else {
                take = visible(stream, me) && String.valueOf(stream.ownerId).equals(q.get("user_id"));
            }
            if (take) {
                found.add(stream);
            }
        }
        if (list.equals("getWeeklyFeaturedStreams")) {
            Collections.sort(found, new Comparator<StreamRecord>() {
                @Override
                public int compare(StreamRecord a, StreamRecord b) {
                    return likeCount(b) - likeCount(a);
                }
            });
        }
        JSONArray array = new JSONArray();
        for (StreamRecord stream : page(found, skip, count)) {
            UserRecord owner = user(stream.ownerId);
            Integer liked = me == null ? null : stream.likes.get(me.id);
            int commentCount = 0;
            for (CommentRecord comment : comments) {
                commentCount += comment.streamId == stream.id ? 1 : 0;
            }
            long age = System.currentTimeMillis() - stream.created;
            array.put(new JSONObject().put("id", String.valueOf(stream.id)).put("videoId", stream.url)
                    .put("type", 0).put("liked", liked == null ? 0 : liked).put("likeCount", likeCount(stream))
                    .put("commentCount", commentCount).put("title", stream.name).put("isLive", stream.live)
                    .put("location", stream.location).put("viewCount", stream.viewCount)
                    .put("timeText", age < 60000 ? "just now" : age < 3600000 ? age / 60000 + " min ago"
                            : age < DAY ? age / 3600000 + " h ago" : age / DAY + " d ago")
                    .put("isSecret", !stream.isPublic).put("avatarUrl", owner.photoUrl)
                    .put("userName", owner.name).put("userId", owner.id)
                    .put("duration", ((stream.live ? System.currentTimeMillis() : stream.ended) - stream.created) / 1000));
        }
        return array.toString();
    }

    private JSONArray users(List<UserRecord> list, UserRecord viewer) throws JSONException {
        JSONArray array = new JSONArray();
        for (UserRecord user : list) {
            int followers = 0;
            int streamCount = 0;
            for (UserRecord other : users) {
                followers += other.following.contains(user.id) ? 1 : 0;
            }
            for (StreamRecord stream : streams) {
                streamCount += stream.ownerId == user.id && visible(stream, viewer) ? 1 : 0;
            }
            array.put(new JSONObject().put("Id", user.id).put("name", user.name).put("photoURL", user.photoUrl)
                    .put("coverPhotoURL", user.coverPhotoUrl).put("followerCount", followers)
                    .put("followingCount", user.following.size()).put("streamCount", streamCount)
                    .put("isFollowing", viewer != null && viewer.following.contains(user.id))
                    .put("point", pointsOf(user.id, 0)).put("adUnitId", user.adUnitId)
                    .put("isPartnerActivated", user.partnerStatus));
        }
        return array;
    }

    // ---- gateway

    private String gateway(JSONObject call) throws JSONException {
        String method = call.getString("method");
        JSONArray a = call.getJSONArray("params");
        Object result;
        if (method.equals("updateUser")) {
            UserRecord user = user(a.getInt(3));
            boolean ok = user != null && user.mail.equalsIgnoreCase(a.optString(1)) && a.optString(2).equals(user.regId);
            if (ok) {
                user.regId = a.getString(0);
            }
            result = ok;
        } else if (method.equals("getNotifications")) {
            UserRecord me = auth(a.optString(0, null), a.optString(1, null));
            if (me == null) {
                return error("not signed in");
            }
            List<NotificationRecord> mine = new ArrayList<NotificationRecord>();
            for (int i = notifications.size() - 1; i >= 0; i--) {
                if (notifications.get(i).userId == me.id) {
                    mine.add(notifications.get(i));
                }
            }
            JSONArray array = new JSONArray();
            for (NotificationRecord note : page(mine, a.getString(2), "20")) {
                UserRecord actor = user(note.actorId);
                StreamRecord stream = stream(String.valueOf(note.streamId));
                array.put(new JSONObject().put("STREAM_URL", stream == null ? "null" : stream.url)
                        .put("STREAM_NAME", stream == null ? "null" : stream.name)
                        .put("TOTAL_ACTION_COUNT", note.type == LIKE && stream != null ? likeCount(stream) : 1)
                        .put("USER_ID", actor.id).put("USER_NAME", actor.name).put("photoURL", actor.photoUrl)
                        .put("NOTIFICATION_TYPE", note.type));
            }
            result = array;
        } else if (method.equals("followInvite")) {
            UserRecord me = auth(a.optString(0, null), a.optString(1, null));
            if (me == null) {
                return error("not signed in");
            }
            int followed = 0;
            int invited = 0;
            for (String mail : split(a.getString(2))) {
                UserRecord other = userByMail(mail);
                if (other != null) {
                    followed += follow(me, other, true) ? 1 : 0;
                } else {
                    mails.add(new String[]{mail, a.getString(3), a.getString(4)});
                    invited++;
                }
            }
            result = new JSONObject().put("followedUserCount", followed).put("invitedUserCount", invited);
        } else if (method.equals("shareStream") || method.equals("registerFeedback")
                || method.equals("registerLocationForStream") || method.equals("registerLocationForMobileStream")) {
            int first = method.equals("shareStream") ? 3 : 0;
            UserRecord me = auth(a.optString(first, null), a.optString(first + 1, null));
            StreamRecord stream = stream(a.optString(method.equals("shareStream") ? 1 : 2));
            boolean ok = me != null && stream != null;
            if (ok && method.equals("shareStream")) {
                for (String to : split(a.getString(2))) {
                    if (a.length() == 6 && userByMail(to) == null) {
                        mails.add(new String[]{to, stream.name, stream.url});
                    }
                    share(stream, a.length() == 6 ? userByMail(to) : user(Integer.parseInt(to)), me);
                }
            } else if (ok && method.startsWith("registerLocation")) {
                stream.locations.add(new double[]{a.getDouble(3), a.getDouble(4), a.getDouble(5),
                        a.optDouble(6, 0), a.optDouble(7, 0)});
                stream.location = String.format(Locale.US, "%.4f, %.4f", a.getDouble(4), a.getDouble(3));
            } else if (ok && method.equals("registerFeedback")) {
                Integer before = stream.likes.put(me.id, a.getInt(3));
                if (a.getInt(3) == 1 && (before == null || before != 1)) {
                    award(stream.ownerId, 1);
                    notify(stream.ownerId, LIKE, me.id, stream.id);
                } else if (a.getInt(3) != 1 && before != null && before == 1) {
                    award(stream.ownerId, -1);
                }
            }
            result = ok;
        } else {
            return error("no such method: " + method);
        }
        return new JSONObject().put("result", result).toString();
    }

    // ---- small helpers

    private static String error(String message) throws JSONException {
        return new JSONObject().put("error", message).toString();
    }

    /** The OperationResult: {"success":..,"id":..,"code":..,"status":..}. */
    private static String result(boolean success, int id, int code, int status) throws JSONException {
        return new JSONObject().put("success", success).put("id", id).put("code", code).put("status", status).toString();
    }

    private static <T> List<T> page(List<T> list, String skip, String count) {
        int from = Math.min(Integer.parseInt(skip), list.size());
        return list.subList(from, Math.min(list.size(), from + Integer.parseInt(count)));
    }

    private static boolean contains(String text, String part) {
        return text != null && text.toLowerCase(Locale.US).contains(part == null ? "" : part.toLowerCase(Locale.US));
    }

    /** Values joined with commas or semicolons; none for null or empty. */
    private static List<String> split(String joined) {
        List<String> values = new ArrayList<String>();
        for (String value : (joined == null ? "" : joined).split("[,;]")) {
            if (value.trim().length() > 0) {
                values.add(value.trim());
            }
        }
        return values;
    }

    static Map<String, String> params(String query, String body) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static String read(InputStream in) throws IOException {
        return readBytes(in).toString("UTF-8");
    }

    private static ByteArrayOutputStream readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out;
    }
}
