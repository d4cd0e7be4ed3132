/* Stand-in for the PI websocket server that commands the user's Butterfly PI devices (not to be
 * had); Tyrus server at ws://localhost:port/Red5, subprotocol "chat", JSON text frames. */
package com.fenleza.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.websocket.DeploymentException;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.glassfish.tyrus.server.Server;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each user's devices by user name. A client signs every command with the user's name and
 * password (the registration id the user registered with). Added devices count as online;
 * starting a stream answers "starting" and then "streaming", and registers the device's stream
 * as a live stream of its user (not public) on the server stand-in; stopping it ends that stream.
 */
public final class PiSocketServer {

    /** The running server; its endpoints read the state through it. */
    static volatile PiSocketServer current;

    /** The most devices one user may add. */
    public static int deviceLimit = 3;

    /** One device as the server keeps it. */
    public static final class Device {
        public int id;
        public String name;
        public String code;
        public boolean online = true;
        public boolean starting;
        public boolean streaming;
        public String streamUrl = "";
        public long time = System.currentTimeMillis();

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("deviceId", id).put("name", name).put("deviceCode", code)
                    .put("address", "localhost").put("online", online).put("starting", starting)
                    .put("streamingStatus", streaming).put("streamURL", streamUrl).put("time", time);
        }
    }

    /** Devices by user name. */
    public final Map<String, List<Device>> devices = new LinkedHashMap<String, List<Device>>();
    private final StandInServer users;
    private final Server server;
    private int nextId = 1;

    private PiSocketServer(StandInServer users, int port) {
        this.users = users;
        this.server = new Server("localhost", port, "/", null, Endpoint.class);
    }

    public static PiSocketServer start(StandInServer users, int port) {
        PiSocketServer pi = new PiSocketServer(users, port);
        current = pi;
        try {
            pi.server.start();
        } catch (DeploymentException e) {
            throw new IllegalStateException(e);
        }
        return pi;
    }

    public void stop() {
        server.stop();
    }

    /** Adds a device to a user's list, as a device checking in would. */
    public synchronized Device addDevice(String user, String name, String code) {
        Device device = new Device();
        device.id = nextId++;
        device.name = name;
        device.code = code;
        devicesOf(user).add(device);
        return device;
    }

    public synchronized List<Device> devicesOf(String user) {
        List<Device> list = devices.get(user);
        if (list == null) {
            list = new ArrayList<Device>();
            devices.put(user, list);
        }
        return list;
    }

    synchronized void handle(Session session, String text) throws Exception {
        JSONObject in = new JSONObject(text);
        String user = in.optString("user");
        StandInServer.UserRecord owner = known(user, in.optString("pass"));
        if (owner == null) {
            send(session, new JSONObject().put("cmd", "action_failed"));
            return;
        }
        List<Device> list = devicesOf(user);
        String cmd = in.optString("cmd");
        if ("add_new_device".equals(cmd)) {
            if (list.size() >= deviceLimit) {
                send(session, new JSONObject().put("cmd", "action_failed").put("reason", "device_count_exceed"));
                return;
            }
            addDevice(user, in.getString("deviceName"), in.getString("deviceCode"));
        } else if ("delete_device".equals(cmd)) {
            for (String id : in.getString("deviceId").split(";")) {
                list.remove(find(list, Integer.parseInt(id)));
            }
        } else if ("start_streaming".equals(cmd) || "stop_streaming".equals(cmd)) {
            Device device = find(list, in.getInt("deviceId"));
            if (device == null) {
                send(session, new JSONObject().put("cmd", "action_failed"));
                return;
            }
            if ("start_streaming".equals(cmd)) {
                device.starting = true;
                send(session, device.toJson().put("cmd", "update"));
                device.starting = false;
                device.streaming = true;
                device.streamUrl = "pi" + device.id + "_" + System.currentTimeMillis();
                users.addStream(owner, device.streamUrl, device.name, false);
            } else if (device.streaming) {
                synchronized (users) {
                    // the owner may have removed it meanwhile
                    StandInServer.StreamRecord stream = users.stream(device.streamUrl);
                    if (stream != null) {
                        stream.live = false;
                        stream.ended = System.currentTimeMillis();
                    }
                }
                device.streaming = false;
                device.streamUrl = "";
            }
            send(session, device.toJson().put("cmd", "update"));
            return;
        } else if (!"get_devices".equals(cmd)) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Device device : list) {
            array.put(device.toJson());
        }
        send(session, new JSONObject().put("cmd", "here_is_the_device_list").put("devices", array));
    }

    /** The user of the server stand-in with this name and registration id, or null. */
    private StandInServer.UserRecord known(String name, String pass) {
        synchronized (users) {
            for (StandInServer.UserRecord user : users.users) {
                if (name.equals(user.name) && pass.equals(user.regId)) {
                    return user;
                }
            }
        }
        return null;
    }

    private static Device find(List<Device> list, int id) {
        for (Device device : list) {
            if (device.id == id) {
                return device;
            }
        }
        return null;
    }

    private static void send(Session session, JSONObject json) throws Exception {
        session.getBasicRemote().sendText(json.toString());
    }

    /** The websocket endpoint; Tyrus makes one per connection. */
    @ServerEndpoint(value = "/Red5", subprotocols = {"chat"})
    public static final class Endpoint {
        @OnMessage
        public void onMessage(Session session, String text) throws Exception {
            current.handle(session, text);
        }
    }
}
