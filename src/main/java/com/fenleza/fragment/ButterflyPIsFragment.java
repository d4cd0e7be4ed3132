/*
 * Lists the user's devices from a WebSocket connection and sends start, stop, add and delete
 * commands over that same connection. onCreateView builds the list, then a background loop
 * connects a new PIEndPoint to the server, retrying every ten seconds while the fragment is added.
 * Once the session opens, the endpoint asks for the device list. Incoming messages are parsed on
 * the socket thread and posted through the shared Handler, so views and adapter change only on the
 * thread that created the fragment. Click listeners build commands through the current endPoint
 * and send them off the UI thread with SendWebSocketCommand, while selectedIds is shared by the
 * adapter, the listeners and the action mode.
 */
package com.fenleza.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenleza.MediaPlayerActivity;
import com.fenleza.R;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.objects.Butterflypi;
import com.fenleza.tasks.AbstractAsyncTask;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;

import javax.websocket.ClientEndpoint;
import javax.websocket.CloseReason;
import javax.websocket.DeploymentException;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;

import org.glassfish.tyrus.client.ClientManager;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountUtils;
import unnamed.PIsAdapter;

/**
 * Fragment for holding ButterflyPIs
 */
public class ButterflyPIsFragment extends Fragment {

    /**
     * Endpoint object for sending and receiving web socket messages
     */
    private PIEndPoint endPoint;

    /**
     * Job queue for doing asynchronous tasks in the UI thread
     */
    private Handler handler = new Handler();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PIsAdapter adapter;
    private View emptyView;
    /**
     * Non-null only while the contextual menu started by selectionListener is shown;
     * onDestroyActionMode sets it back to null, and openStreamListener toggles a selection only
     * while it is set.
     */
    private ActionMode actionMode;
    /**
     * The same list instance is handed to the adapter in onCreateView, so every add or remove here
     * changes what the adapter draws; each change is followed by notifyDataSetChanged.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Progress dialog callbacks for web socket commands
     */
    private IAsyncTaskListener taskListener = new IAsyncTaskListener() {
        @Override
        public void onPreExecute() {
            // Shows the shared progress dialog when a command send starts; onPostExecute below
            // dismisses it.
            AccountUtils.showProgressDialog(getActivity());
        }

        @Override
        public void onPostExecute(Object obj) {
            // The send can finish after the fragment is detached, so the dialog is dismissed only
            // while it is still added.
            if(isAdded()) {
                AccountUtils.dismissProgressDialog();
            }
        }

        @Override
        public void onProgressUpdate(Object... values) {
        }
    };

    /**
     * Click listener for start/stop streaming button
     */
    public View.OnClickListener toggleStreamingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view carries its Butterflypi as its tag; the cast fails if the tag holds
            // anything else.
            Butterflypi butterflypi = (Butterflypi) v.getTag();
            JSONObject json;
            // Three cases: idle and not starting sends a start, idle but already starting sends
            // nothing (repeated taps during a pending start are ignored), and streaming sends a
            // stop.
            if(!butterflypi.streaming) {
                if(!butterflypi.starting) {
                    // A null name and shareWith with isPublic false ask for a private, unnamed
                    // stream.
                    json = endPoint.getStartStreamingJSON(butterflypi.deviceId, null, false, null);
                    // sendText on the basic remote is a blocking call in javax.websocket, so the
                    // send runs in a background task rather than on the UI thread.
                    new SendWebSocketCommand(taskListener, getActivity()).execute(json.toString());
                }
            } else {
                json = endPoint.getStopStreamingJSON(butterflypi.deviceId);
                new SendWebSocketCommand(taskListener, getActivity()).execute(json.toString());
            }
        }
    };

    /**
     * Click listener for open stream view
     */
    public View.OnClickListener openStreamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Butterflypi item = (Butterflypi) v.getTag();
            // A streaming device opens the player with its URL under "stream-name"; a device that
            // is not streaming only toggles its selection, and only while the action mode is
            // active, otherwise the tap does nothing.
            if(item.streaming) {
                Intent i = new Intent(getActivity().getApplicationContext(), MediaPlayerActivity.class);
                i.putExtra("stream-name", item.streamUrl);
                getActivity().startActivity(i);
            } else {
                if (actionMode != null) {
                    if (selectedIds.contains(item.deviceId)) {
                        // Integer.valueOf makes this List.remove(Object); with a plain int,
                        // remove(int) would treat the device id as an index.
                        selectedIds.remove(Integer.valueOf(item.deviceId));
                    } else {
                        selectedIds.add(item.deviceId);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Performs one send of a ready JSON string; it returns null because no reply is read here, and
     * answers arrive later through PIEndPoint.onMessage.
     */
    public class SendWebSocketCommand extends AbstractAsyncTask<String, Void, String> {

        public SendWebSocketCommand(IAsyncTaskListener taskListener, Activity activity) {
            super(taskListener, activity);
        }

        @Override
        protected String doInBackground(String... params) {
            // While the session is not open yet or already closed, send drops the message without
            // any error.
            endPoint.send(params[0]);
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Error Snackbars are anchored to BaseActivity.getRootView, so any other activity type is
        // rejected up front.
        if(!(getActivity() instanceof BaseActivity)) {
            throw new AssertionError("ButterflyPI fragment's activity is not child of BaseActivity");
        }

        View rootView = inflater.inflate(R.layout.fragment_my_butterfly_pis, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_pi_recycler_view);
        emptyView = rootView.findViewById(R.id.empty_pi_list);
        // Starts hidden; onMessage chooses between it and the list once the device list arrives.
        emptyView.setVisibility(View.GONE);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PIsAdapter(getActivity(), toggleStreamingListener, openStreamListener, selectionListener);
        // Shares the fragment's selection list with the adapter instead of giving it its own.
        adapter.selectedIds = selectedIds;
        recyclerView.setAdapter(adapter);

        // Stays up until the device list arrives or a connection attempt fails.
        AccountUtils.showProgressDialog(getActivity());


        // Connection loop with a null listener, so no dialog callbacks. Each attempt makes a new
        // client and a new PIEndPoint, storing it in endPoint before connecting so the listeners
        // use the newest one. On failure it shows a Snackbar, sleeps ten seconds and tries again,
        // and it ends only on success or once the fragment is no longer added. It runs on
        // THREAD_POOL_EXECUTOR so this long loop does not sit in the serial queue that plain
        // execute() uses.
        new AbstractAsyncTask<Void, Void, Boolean>(null, getActivity()) {

            @Override
            protected Boolean doInBackground(Void... params) {
                while (isAdded()) {
                    try {
                        ClientManager container = ClientManager.createClient();
                        endPoint = new PIEndPoint();
                        // server endpoint uri
                        final URI uri = new URI(AbstractAsyncTask.piSocketUri());
                        // Blocks until the handshake completes; on success onOpen asks for the
                        // device list.
                        container.connectToServer(endPoint, uri);
                        return true;
                    } catch (URISyntaxException | DeploymentException | IOException e1) {
                        e1.printStackTrace();
                        // The loop runs off the UI thread, so the failure feedback is posted to
                        // the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The fragment may be detached between post and run, so the
                                    // state is checked again here.
                                    if (ButterflyPIsFragment.this.isAdded()
                                            && !ButterflyPIsFragment.this.getActivity().isFinishing()) {
                                        AccountUtils.dismissProgressDialog();
                                        View rootView = ((BaseActivity) ButterflyPIsFragment.this.getActivity()).getRootView();

                                        if (rootView != null) {
                                            Snackbar.make(rootView, R.string.connectivityProblem, Snackbar.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (IllegalStateException e) {
                                    // The exception is only printed, so the loop keeps retrying.
                                    System.out.println(e.getMessage());
                                }
                            }
                        });
                        try {
                            // Ten seconds between connection attempts.
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        }.executeOnExecutor(AbstractAsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, for any request code; the extras carry the new device's name
        // and code.
        if (resultCode == Activity.RESULT_OK) {
            String deviceName = data.getStringExtra("device_name");
            String deviceCode = data.getStringExtra("device_password");

            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("cmd", "add_new_device");
                json.put("user", AccountUtils.getUserName(getActivity()));
                json.put("pass", AccountUtils.getPassword(getActivity()));
                json.put("deviceName", deviceName);
                json.put("deviceCode", deviceCode);
                // A server refusal comes back later as an "action_failed" message handled in
                // onMessage.
                new SendWebSocketCommand(taskListener, getActivity()).execute(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The success Snackbar is shown as soon as the send is queued, before any reply; a
            // later failure shows its own Snackbar from onMessage.
            AccountUtils.dismissProgressDialog();
            Snackbar.make(((BaseActivity) getActivity()).getRootView(),
                    getString(R.string.wifi_succesful),
                    Snackbar.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A connection or command may still be pending, so its dialog is dismissed with the view.
        AccountUtils.dismissProgressDialog();

        // Closes the session on a background thread because close sends a close frame over the
        // network.
        new AbstractAsyncTask<Void, Void, Boolean>(null, getActivity()) {

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // The connection may never have opened, so both the endpoint and its session
                    // can be null.
                    if (endPoint != null && endPoint.mSession != null) {
                        endPoint.mSession.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }.execute();
    }


    /**
     * Client endpoint using the "chat" subprotocol; Tyrus calls its annotated methods on its own
     * threads. As an inner class it reaches the fragment's handler, adapter and views.
     */
    @ClientEndpoint(subprotocols={"chat"})
    public class PIEndPoint {

        /**
         * web socket session for sending messages to the server
         */
        private Session mSession;

        /**
         * Callback hook for Connection open events.
         *
         * @param userSession the userSession which is opened.
         */
        @OnOpen
        public void onOpen(Session userSession, EndpointConfig config) {
            // The session is stored first so send() works. If the fragment has lost its activity
            // by now, the connection is closed instead of asking for devices.
            mSession = userSession;
            if(getActivity() == null)
                try {
                    // Closes the session held by the fragment's endPoint field, which is normally
                    // this instance because the connect loops assign it before connecting.
                    if (endPoint != null && endPoint.mSession != null) {
                        endPoint.mSession.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            else {
                JSONObject json;
                try {
                    json = new JSONObject();
                    // Requests the device list with the stored credentials; the answer comes back
                    // as "here_is_the_device_list".
                    json.put("cmd", "get_devices");
                    json.put("user", AccountUtils.getUserName(getActivity()));
                    json.put("pass", AccountUtils.getPassword(getActivity()));
                    send(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Callback hook for received messages messages.
         *
         * @param message The text message
         */
        @OnMessage
        public void onMessage(String message) {
            try {
                // Messages without "cmd" and unknown commands are ignored; unparsable text is only
                // printed.
                JSONObject json = new JSONObject(message);

                if(json.has("cmd")) {
                    final String commandType = json.getString("cmd");
                    if (commandType.equals("here_is_the_device_list")) {
                        // Entries that fail to parse come back null and are skipped, so the list
                        // can be shorter than the array.
                        JSONArray array = (JSONArray) json.get("devices");

                        final ArrayList<Butterflypi> piList = new ArrayList<Butterflypi>();
                        for (int i = 0; i < array.length(); i++) {
                            Butterflypi item = getButterflyPI((JSONObject) array.get(i));
                            if(item != null)
                                piList.add(item);
                        }

                        // This runs on a Tyrus thread, so all view and adapter changes are posted
                        // to the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AccountUtils.dismissProgressDialog();
                                // An empty list only switches to the empty view; the adapter's
                                // previous items are left in place.
                                if(piList.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.items = piList;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else if (commandType.equals("update")) {
                        // An update carries the device fields at the top level of the message
                        // itself.
                        final Butterflypi pi = getButterflyPI(json);
                        if(pi != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Replaces the entry with the same deviceId; an update for a
                                    // device not in the list changes nothing and is not appended.
                                    int counter = adapter.items.size();
                                    for (int i = 0; i < counter; i++)
                                        if (adapter.items.get(i).deviceId == pi.deviceId) {
                                            adapter.items.set(i, pi);
                                            break;
                                        }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }   else if (commandType.equals("action_failed")) {
                        // Default failure text; only the reason "device_count_exceed" picks the
                        // more specific one.
                        String failReason = getString(R.string.pi_registration_failed);
                        if(json.has("reason") && json.getString("reason").equals("device_count_exceed"))
                            failReason = getString(R.string.pi_device_count_exceed_error);

                        final String finalFailReason = failReason;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The Snackbar needs the activity's root view, so nothing is shown
                                // once the fragment is detached.
                                if (isAdded()) {
                                    Snackbar.make(((BaseActivity) getActivity()).getRootView(),
                                            finalFailReason,
                                            Snackbar.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Nullable
        private Butterflypi getButterflyPI(JSONObject object) {
            // Any missing or mistyped required key makes a JSON getter throw, and the method then
            // returns null; for example, an entry without "online" yields null and is dropped by
            // the list loop. Only "starting" is optional and defaults to false.
            Butterflypi butterflypi = null;
            try {
                butterflypi = new Butterflypi();
                butterflypi.name = object.getString("name");
                butterflypi.deviceCode = object.getString("deviceCode");
                butterflypi.address = object.getString("address");
                butterflypi.streaming = object.getBoolean("streamingStatus");
                butterflypi.streamUrl = object.getString("streamURL");
                butterflypi.deviceId = object.getInt("deviceId");
                // The long "time" value is passed to Date, which reads it as milliseconds since
                // the epoch.
                butterflypi.time = new Date(object.getLong("time"));
                butterflypi.online = object.getBoolean("online");

                if(object.has("starting"))
                    butterflypi.starting = object.getBoolean("starting");
                else
                    butterflypi.starting = false;

            } catch (Exception e) {
                e.printStackTrace();
                butterflypi = null;
            }
            return butterflypi;
        }

        /**
         * Reconnects to the server when the session was closed by an error
         */
        @OnError
        public void onError(Session userSession, Throwable t) {
            // Reconnects only when the error has closed the session; an error on a session that is
            // still open is ignored.
            if(!userSession.isOpen()) {
                mSession = null;
                t.printStackTrace();
                // Like the first connect, retries only while the fragment is added.
                while (isAdded()) {
                    try {
                        // Each attempt stores a fresh endpoint in the fragment's endPoint before
                        // connecting, so later commands go through the new session while this
                        // instance's mSession stays null.
                        ClientManager container = ClientManager.createClient();
                        endPoint = new PIEndPoint();
                        // server endpoint uri
                        final URI uri = new URI(AbstractAsyncTask.piSocketUri());
                        container.connectToServer(endPoint, uri);
                        return;
                    } catch (URISyntaxException | DeploymentException | IOException e1) {
                        e1.printStackTrace();
                        // Same feedback and ten-second pause as the first connection loop.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (isAdded() && !getActivity().isFinishing()) {
                                        AccountUtils.dismissProgressDialog();
                                        View rootView = ((BaseActivity) getActivity()).getRootView();

                                        if (rootView != null) {
                                            Snackbar.make(rootView, R.string.connectivityProblem, Snackbar.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (IllegalStateException e) {
                                    System.out.println(e.getMessage());
                                }
                            }
                        });
                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Forgets the session once the connection is closed
         */
        @OnClose
        public void onClose(Session userSession, CloseReason reason) {
            // With mSession cleared, send() on this endpoint silently does nothing from now on.
            mSession = null;
        }

        /**
         * Sends a websocket command
         */
        private void send(String json) {
            try {
                // Nothing is sent without a session; an IOException is printed, and the message is
                // neither retried nor queued.
                if(mSession != null && mSession.getBasicRemote()!= null)
                    mSession.getBasicRemote().sendText(json);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // With org.json, put with a null value removes the key, so a null name or shareWith is
        // left out of the message. The method returns null if building the JSON fails.
        public JSONObject getStartStreamingJSON(int deviceId, String name, boolean isPublic, String shareWith) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("cmd", "start_streaming");
                json.put("user", AccountUtils.getUserName(getActivity()));
                json.put("pass", AccountUtils.getPassword(getActivity()));
                json.put("deviceId", deviceId);
                json.put("name", name);
                json.put("isPublic", isPublic);
                json.put("shareWith", shareWith);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }


        // Builds the stop command with the same credentials as the start command; returns null if
        // building the JSON fails.
        public JSONObject getStopStreamingJSON(Integer deviceId) {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("cmd", "stop_streaming");
                json.put("user", AccountUtils.getUserName(getActivity()));
                json.put("pass", AccountUtils.getPassword(getActivity()));
                json.put("deviceId", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }
            return json;
        }
    }


    /**
     * Handles long click events for ButterflyPI feed list
     */
    public View.OnLongClickListener selectionListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press toggles the item's selection first, then starts the action mode only if
            // none is active yet.
            Butterflypi pi = (Butterflypi)v.getTag();

            if(selectedIds.contains(pi.deviceId)) {
                selectedIds.remove(Integer.valueOf(pi.deviceId));
            } else {
                selectedIds.add(pi.deviceId);
            }
            adapter.notifyDataSetChanged();


            // While a mode is already active, the toggle is applied but the long click is reported
            // as not consumed.
            if(actionMode != null)
                return false;

            actionMode = getActivity().startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater inflater = mode.getMenuInflater();
                    inflater.inflate(R.menu.butterflypi_menu_context, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // The menu is never changed after creation, so false is returned.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.delete_device:
                            // With no selection the click is consumed, but nothing is sent and the
                            // mode stays open.
                            if(selectedIds.size() == 0) {
                                return true;
                            } else {
                                String text = "";
                                for (Integer id : selectedIds)
                                    text += id + ";";
                                // Joins the ids with ";" and drops the trailing one: ids 3 and 7
                                // become "3;7", sent as one string under "deviceId".
                                text = text.substring(0, text.length() - 1);

                                JSONObject json = null;
                                try {
                                    json = new JSONObject();
                                    json.put("cmd", "delete_device");
                                    json.put("user", AccountUtils.getUserName(getActivity()));
                                    json.put("pass", AccountUtils.getPassword(getActivity()));
                                    json.put("deviceId", text);
                                    // Uses its own listener so that, after the send, the mode is
                                    // finished and the selection cleared; finishing also runs
                                    // onDestroyActionMode below.
                                    new SendWebSocketCommand(new IAsyncTaskListener() {
                                        @Override
                                        public void onPreExecute() {
                                            AccountUtils.showProgressDialog(getActivity());
                                        }

                                        @Override
                                        public void onPostExecute(Object param) {
                                            if(isAdded()) {
                                                AccountUtils.dismissProgressDialog();
                                                actionMode.finish();
                                                selectedIds.clear();
                                            }
                                        }

                                        @Override
                                        public void onProgressUpdate(Object... values) {

                                        }
                                    }, getActivity()).execute(json.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        // Unknown menu items are left to other handlers.
                        default:
                            return false;
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Runs however the mode ends, by delete or by the user, so the selection is
                    // always cleared and redrawn.
                    actionMode = null;
                    selectedIds.clear();
                    adapter.notifyDataSetChanged();
                }
            });
            return true;
        }
    };
}
