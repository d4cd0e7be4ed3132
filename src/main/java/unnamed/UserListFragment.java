/*
 * Shows one kind of user list in a RecyclerView and loads it page by page in AsyncTasks: search
 * results, followers, following, three points periods or partner requests, chosen by listType. The
 * host calls setup first. onCreateView restores saved fields and builds the adapter, the empty
 * view, an optional button and a scroll listener, and onActivityCreated then refills from saved
 * rows or loads from offset 0. Each task reports through taskListener, which appends rows and
 * marks the end on a short page; onPause cancels the running task and onResume restarts it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.ProfileActivity;
import com.fenleza.R;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.List;

import org.json.JSONObject;

public class UserListFragment extends Fragment {

    /**
     * List type values: setup stores one as listType, which onCreateView and loadNextPage compare
     * with equals, so callers must pass these constants.
     */
    public static final String FOLLOWER_LIST_KEY          = UserListFragment.class.getName()+".USER_FOLLOWER_LIST";
    public static final String ALL_TIME_POINTS_KEY        = UserListFragment.class.getName()+".USER_POINT_LIST_FOR_ALL_TIME";
    public static final String LAST_MONTH_POINTS_KEY      = UserListFragment.class.getName()+".USER_POINT_LIST_FOR_LAST_MONTH";
    public static final String LAST_WEEK_POINTS_KEY       = UserListFragment.class.getName()+".USER_POINT_LIST_FOR_LAST_WEEK";
    public static final String PARTNER_REQUESTS_KEY       = UserListFragment.class.getName()+".USER_PARTNER_REQUESTS";
    public static final String FOLLOWING_LIST_KEY         = UserListFragment.class.getName()+".USER_FOLLOWING_LIST";
    public static final String SEARCH_RESULT_KEY          = UserListFragment.class.getName()+".USER_SEARCH_RESULT_LIST";

    /**
     * Rows asked for per page; a result with fewer rows than this ends paging.
     */
    private static final Integer PAGE_SIZE                = 30;
    /**
     * Bundle keys used by onSaveInstanceState, prefixed with the class name to keep them apart
     * from other keys in the same bundle.
     */
    private static final String JSON_CACHE_KEY            = UserListFragment.class.getName()+".USERS_JSON_CACHE_KEY";
    private static final String LIST_TYPE_KEY             = UserListFragment.class.getName()+".USER_LIST_TYPE";
    private static final String PROFILE_ID_KEY            = UserListFragment.class.getName()+".USER_PROFILE_ID";



    /**
     * emptyActionType values that configureActionButton recognizes, matched by equals on these
     * exact strings.
     */
    public static final String EMPTY_ACTION_FOLLOWER_LIST  = UserListFragment.class.getName()+".EMPTY_ACTION_MODE_FOLLOWER_LIST";
    public static final String EMPTY_ACTION_FOLLOWING_LIST = UserListFragment.class.getName()+".EMPTY_ACTION_MODE_FOLLOWING_LIST ";
    private static final String SEARCH_QUERY_KEY          = UserListFragment.class.getName()+".USER_LIST_SEARCH_QUERY";
    private static final String EMPTY_STRING_KEY          = UserListFragment.class.getName()+".USER_LIST_EMPTY_STRING";
    private static final String EMPTY_ACTION_TYPE_KEY     = UserListFragment.class.getName()+".USER_LIST_EMPTY_ACTION_TYPE";
    private static final String VIEWING_OWN_PROFILE_KEY   = UserListFragment.class.getName()+".USER_LIST_VIEWING_OWN_PROFILE";

    private String searchQuery;

    private View emptyView;
    /**
     * Once true, scrolling starts no more loads. It is set after a short page or when a points
     * list is requested, and restoreList sets it back to false for the new list.
     */
    private boolean reachedEnd                        = false;
    /**
     * Owns the users list that each load appends to and that is saved to the bundle.
     */
    private UserListAdapter adapter;
    /**
     * Most recent load task; the scroll listener starts another only when this is null or
     * FINISHED, so scrolling never starts a second load while one runs.
     */
    private AbstractAsyncTask currentTask;
    /**
     * Shown by taskListener before each load and hidden after it; followResultListener also
     * anchors its Snackbar here.
     */
    public  ProgressBar loadingIndicator;

    private String listType;
    private int profileId;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String emptyText;
    private AnalyticsTracker tracker;
    private String emptyActionType;
    private boolean viewingOwnProfile;
    /**
     * Set together by configureActionButton; the empty view's button shows only when the resource
     * is non-zero and the listener non-null.
     */
    private int actionButtonTextRes;
    private View.OnClickListener actionButtonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //Restore saved state and set up the action button
        if(savedInstanceState != null) {
            // Each value is read only if its key is present, so a field set by setup keeps its
            // value when the bundle lacks the key. The saved rows are read later, in restoreList.
            if(savedInstanceState.containsKey(PROFILE_ID_KEY))
                profileId = savedInstanceState.getInt(PROFILE_ID_KEY);

            if(savedInstanceState.containsKey(LIST_TYPE_KEY))
                listType = savedInstanceState.getString(LIST_TYPE_KEY);

            if(savedInstanceState.containsKey(SEARCH_QUERY_KEY))
                searchQuery = savedInstanceState.getString(SEARCH_QUERY_KEY);

            if(savedInstanceState.containsKey(EMPTY_STRING_KEY))
                emptyText = savedInstanceState.getString(EMPTY_STRING_KEY);

            if(savedInstanceState.containsKey(EMPTY_ACTION_TYPE_KEY))
                emptyActionType = savedInstanceState.getString(EMPTY_ACTION_TYPE_KEY);

            if(savedInstanceState.containsKey(VIEWING_OWN_PROFILE_KEY))
                viewingOwnProfile = savedInstanceState.getBoolean(VIEWING_OWN_PROFILE_KEY);


        }

        // The listener is not saved in the bundle, and setup() may have run before attachment, when
        // the ProfileActivity host was not yet known; so it is rebuilt here, before the button is read.
        configureActionButton(emptyActionType, viewingOwnProfile);

        View v = inflater.inflate(R.layout.userlist_fragment, container, false);

        loadingIndicator                                 = (ProgressBar) v.findViewById(R.id.loading_indicator);
        recyclerView	                                 = (RecyclerView)v.findViewById(R.id.user_list_recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager	                                 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        try {
            // The adapter needs a BaseActivity; any other host fails the cast, and the rethrown
            // exception names the host class.
            BaseActivity baseActivity                    = (BaseActivity) getActivity();
            adapter =  new UserListAdapter(baseActivity);

            // listType must already be set by setup or the bundle, or equals throws. Points lists
            // get viewMode 1, partner requests get 2, and the rest keep the adapter's default.
            if(listType.equals(ALL_TIME_POINTS_KEY) || listType.equals(LAST_MONTH_POINTS_KEY) || listType.equals(LAST_WEEK_POINTS_KEY))
                adapter.viewMode = 1;
            else if(listType.equals(PARTNER_REQUESTS_KEY))
                adapter.viewMode = 2;

            recyclerView.setAdapter(adapter);

        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must be child of BaseActivity");
        }

        emptyView                                   = v.findViewById(R.id.empty_view_group);
        TextView emptyViewText                      = (TextView)v.findViewById(R.id.empty_view_notification_list);
        emptyViewText.setText(emptyText);


        Button actionButton                         = (Button)v.findViewById(R.id.action_button);
        if(actionButtonListener != null && actionButtonTextRes != 0) {
            actionButton.setText(actionButtonTextRes);
            actionButton.setOnClickListener(actionButtonListener);
        } else {
            actionButton.setVisibility(View.GONE);
        }


        // Loads the next page when the last row comes into view. Example: 10 visible rows, with
        // the first at position 20 and 30 in total, gives 10 + 20 >= 30, so loadNextPage(30) is
        // called. Nothing starts once reachedEnd is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount 							= layoutManager.getChildCount();
                int totalItemCount 								= layoutManager.getItemCount();
                int pastVisibleItems 							= layoutManager.findFirstVisibleItemPosition();

                if(!reachedEnd && (currentTask == null || currentTask.getStatus() == AsyncTask.Status.FINISHED)) {
                    if( (visibleItemCount + pastVisibleItems) >= totalItemCount)
                        loadNextPage(totalItemCount);
                }
            }
        });


        return v;
    }

    /**
     * Cancels the running load with interruption allowed and leaves it in currentTask, so onResume
     * can see that it was cancelled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(currentTask != null)
            currentTask.cancel(true);
    }

    /**
     * The offset is the adapter's row count, so the cancelled page is asked for again from the
     * first row not yet shown; a task that finished before the pause starts nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A load that onPause cancelled starts again.
        if(currentTask != null && currentTask.isCancelled())
            loadNextPage(adapter.getItemCount());
    }


    /**
     * Saves the loaded rows under JSON_CACHE_KEY, so restoreList can refill without loading, along
     * with every value setup received. The rows must be Serializable for putSerializable, and the
     * button listener is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(JSON_CACHE_KEY, adapter.users);
        outState.putString(LIST_TYPE_KEY, listType);
        outState.putInt(PROFILE_ID_KEY, profileId);
        outState.putString(SEARCH_QUERY_KEY, searchQuery);
        outState.putString(EMPTY_STRING_KEY, emptyText);
        outState.putString(EMPTY_ACTION_TYPE_KEY, emptyActionType);
        outState.putBoolean(VIEWING_OWN_PROFILE_KEY, viewingOwnProfile);
    }

    /**
     * Call this before the view is created. searchQuery is used only for search lists.
     */
    public final void setup(String listType, @Nullable String searchQuery, int profileId, String emptyText, String emptyActionType, boolean viewingOwnProfile) {
        this.listType           = listType;
        this.searchQuery        = searchQuery;
        this.profileId          = profileId;
        this.emptyText          = emptyText;
        this.emptyActionType    = emptyActionType;
        this.viewingOwnProfile  =  viewingOwnProfile;

        configureActionButton(emptyActionType, viewingOwnProfile);
    }

    /**
     * Picks the button text and listener. For the follower type, one's own profile gets the share
     * listener and another profile gets the host's follow listener only when the host is a
     * ProfileActivity; otherwise the fields keep their earlier values. The following type clears
     * them for other profiles, a null type clears them, and any other type leaves them as they
     * were.
     */
    private void configureActionButton(String emptyActionType, boolean viewingOwnProfile) {
        if(emptyActionType == null) {
            this.actionButtonTextRes = 0;
            this.actionButtonListener = null;
            return;
        }

        if(emptyActionType.equals(EMPTY_ACTION_FOLLOWER_LIST)) {
            if(viewingOwnProfile) {
                this.actionButtonTextRes = R.string.get_followers;
                this.actionButtonListener = getFollowMeListener();
            } else if(getActivity() instanceof ProfileActivity) {
                this.actionButtonTextRes = R.string.follow;
                this.actionButtonListener = ((ProfileActivity) getActivity()).followClickListener;
            }
        } else if(emptyActionType.equals(EMPTY_ACTION_FOLLOWING_LIST)) {
            if(viewingOwnProfile) {
                this.actionButtonTextRes = R.string.follow_your_contacts;
                this.actionButtonListener = getFollowMeListener();
            } else {
                this.actionButtonTextRes = 0;
                this.actionButtonListener = null;
            }
        }
    }

    View.OnClickListener followMeListener;
    private View.OnClickListener getFollowMeListener() {
        if(followMeListener == null)
            followMeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share intent's deep link carries the current user's id as the follow_me
                    // parameter; it starts with request code 1.
                    ShareIntentBuilder.Builder builder = new ShareIntentBuilder.Builder(getString(R.string.get_followers));
                    Intent shareIntent = builder.setMessage(getString(R.string.follow_me_on_butterfly_tv))
                            .setDeepLink(Uri.parse("sampleapp-app://app.example/profile?follow_me="+ AccountUtils.getUserId(getActivity())))
                            .setCallToActionText(getString(R.string.follow_me))
                            .build();
                    startActivityForResult(shareIntent, 1);
                }
            };
        return followMeListener;
    }

    /**
     * offset is the number of rows already loaded. Paged lists send it with PAGE_SIZE. Points
     * lists ignore it, load one batch on the thread pool and set reachedEnd first so no more
     * pages are asked for. An unknown list type starts nothing.
     */
    private void loadNextPage(int offset) {
        // Each branch stores its task in currentTask after starting it, which the scroll listener
        // and onResume rely on. Paged lists call execute, so they run on AsyncTask's default
        // executor rather than the thread pool.
        if(listType.equals(SEARCH_RESULT_KEY)) {
            SearchUsersTask task = new SearchUsersTask(taskListener, getActivity(), searchQuery);
            task.execute(offset, PAGE_SIZE);
            currentTask = task;
        } else if (listType.equals(FOLLOWER_LIST_KEY)) {
            UserListTask task = new UserListTask(taskListener, getActivity());
            task.execute(profileId, UserListTask.TYPE_FOLLOWERS, offset, PAGE_SIZE);
            currentTask = task;
        } else if (listType.equals(FOLLOWING_LIST_KEY)) {
            UserListTask task = new UserListTask(taskListener, getActivity());
            task.execute(profileId, UserListTask.TYPE_FOLLOWING, offset, PAGE_SIZE);
            currentTask = task;
        } else if(listType.equals(ALL_TIME_POINTS_KEY)) {
            reachedEnd = true;
            PointsTask task = new PointsTask(taskListener, getActivity());
            // The argument picks the period: 1 for all time here, 2 for last month and 3 for last
            // week below.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
            currentTask = task;
        } else if (listType.equals(LAST_MONTH_POINTS_KEY)) {
            reachedEnd = true;
            PointsTask task = new PointsTask(taskListener, getActivity());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
            currentTask = task;
        } else if (listType.equals(LAST_WEEK_POINTS_KEY)) {
            reachedEnd = true;
            PointsTask task = new PointsTask(taskListener, getActivity());
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 3);
            currentTask = task;
        } else if(listType.equals(PARTNER_REQUESTS_KEY)) {
            PartnerRequestsTask task = new PartnerRequestsTask(taskListener, getActivity());
            task.execute(offset, PAGE_SIZE);
            currentTask = task;
        }
    }

    /**
     * restoreList runs here, after onCreateView has built the adapter and views it touches.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreList(savedInstanceState);
    }

    /**
     * Example: 45 saved followers are shown at once with reachedEnd false, so scrolling to the
     * bottom asks for offset 45; saved points rows set reachedEnd true instead. An empty saved
     * list or no bundle loads from offset 0.
     */
    public final void restoreList(Bundle savedInstance) {
        adapter.users.clear();
        reachedEnd = false;

        //Recover the information from cache if we can
        if(savedInstance != null && savedInstance.containsKey(JSON_CACHE_KEY)) {
            List users = (List) savedInstance.getSerializable(JSON_CACHE_KEY);
            boolean hasUsers = false;
            int userCount = 0;


            if(!users.isEmpty()) {
                userCount = users.size();
                hasUsers = true;
            }

            if(hasUsers) {
                // A points list comes in one batch, so a restored one asks for no more.
                reachedEnd = listType.equals(ALL_TIME_POINTS_KEY) || listType.equals(LAST_MONTH_POINTS_KEY)
                        || listType.equals(LAST_WEEK_POINTS_KEY);
                adapter.addUsers(users);
                adapter.notifyItemRangeInserted(0, userCount);
                // Moves the indicator to the bottom now that rows are shown, so later page loads
                // appear beneath them.
                alignLoadingIndicatorBottom();
                updateListVisibility(true);
            } else {
                //Cached list is empty. Reload all information
                loadNextPage(0);
            }
        } else {
            //Or if we don't have a cache then re-fetch the list
            loadNextPage(0);
        }
    }

    /**
     * Pins the indicator to the parent's bottom, full width and centered horizontally. If the rule
     * is already set nothing changes, so only the first call replaces the layout params, dropping
     * any rules they held.
     */
    private void alignLoadingIndicatorBottom() {
        RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams)loadingIndicator.getLayoutParams();

        if(params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != RelativeLayout.TRUE) {
            params  =  new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            loadingIndicator.setLayoutParams(params);
        }
    }



    /**
     * Switches between the list and the empty view, sending an analytics event on every call.
     */
    private void updateListVisibility(boolean hasItems) {
        if(hasItems) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            getTracker().sendEvent("updateListVisibility", "Items exists in the user fragment");
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            getTracker().sendEvent("updateListVisibility", "No items exists in the user fragment");
        }
    }

    /**
     * Shared by every load task; the indicator is null until onCreateView has run.
     */
    private IAsyncTaskListener taskListener = new IAsyncTaskListener() {

        @Override
        public void onPreExecute() {
            if(loadingIndicator != null)
                loadingIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressUpdate(Object... progress) {

        }

        @Override
        public void onPostExecute(Object result) {
            // Results that arrive after the fragment is detached are dropped. A null or non-list
            // result throws before any rows are added; it is only reported to BugSense and
            // printed.
            if(isAdded()) {
                if(loadingIndicator != null)
                    loadingIndicator.setVisibility(View.GONE);

                try {
                    List users = (List) result;

                    // Example: a full page of 30 keeps paging on, while 12 rows, or none, marks
                    // the end.
                    if (users.size() < PAGE_SIZE)
                        reachedEnd = true;

                    adapter.addUsers(users);
                    adapter.notifyDataSetChanged();
                    alignLoadingIndicatorBottom();
                    updateListVisibility(adapter.getItemCount() > 0);
                } catch (Exception e) {
                    BugSenseHandler.sendException(e);
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reads followedUserCount and invitedUserCount from a JSON string result, using 0 for a
     * missing key, into the FOLLOW_COUNT and INVITED_COUNT placeholders of the result text.
     * Example: {"followedUserCount":3} gives 3 and 0. Parse errors are printed and no Snackbar
     * appears.
     */
    private IAsyncTaskListener followResultListener = new IAsyncTaskListener() {

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onProgressUpdate(Object... progress) {

        }

        @Override
        public void onPostExecute(Object result) {
            try {
                String res                            = (String) result;
                JSONObject jsonRes                    = new JSONObject(res);

                int followedCount                     = 0;
                int invitedCount                      = 0;

                if(jsonRes.has("followedUserCount"))
                    followedCount = jsonRes.getInt("followedUserCount");
                if(jsonRes.has("invitedUserCount"))
                    invitedCount = jsonRes.getInt("invitedUserCount");

                String resultString = getString(R.string.follow_request_result)
                        .replace("FOLLOW_COUNT", String.valueOf(followedCount))
                        .replace("INVITED_COUNT", String.valueOf(invitedCount));
                Snackbar.make(loadingIndicator, resultString, Snackbar.LENGTH_LONG).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };

    /**
     * Created on first use with the current activity, then reused.
     */
    private AnalyticsTracker getTracker() {
        if(tracker == null)
            tracker = new AnalyticsTracker(getActivity());
        return tracker;
    }
}
