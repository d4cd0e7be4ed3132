/*
 * Shows a paged list of notifications with pull-to-refresh and endless scrolling.
 * NotificationsTask loads a page from an offset and hands the result to taskListener. taskListener
 * appends the page to the adapter, moves the loading indicator to the bottom and switches between
 * the list and the empty view. The scroll listener asks for the next page, with the current item
 * count as the offset, when the last item is in view, no load is running and the end is not
 * reached. onRefresh clears everything and starts again at offset 0. endReached and loadTask are
 * the shared state that keep loads from overlapping and stop paging after an empty page.
 */
package com.fenleza.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.fenleza.R;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.NotificationsAdapter;
import unnamed.NotificationsTask;

public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The recycle view members
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NotificationsAdapter adapter;
    private AnalyticsTracker tracker;

    /**
     * UI components
     */
    private ProgressBar loadingIndicator;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * End of list reached.
     */
    private boolean endReached;

    /**
     * Loads notifications
     */
    private NotificationsTask loadTask;
    private View emptyView;

    /**
     * Appends loaded notifications to the list and updates the list visibility
     */
    private IAsyncTaskListener taskListener = new IAsyncTaskListener() {
        @Override
        public final void onPreExecute() {
            // The indicator is only set in onCreateView, so it is checked before use.
            if (loadingIndicator != null)
                loadingIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onPostExecute(Object obj) {
            // Results that arrive after the fragment is detached are dropped.
            if (isAdded()) {
                if (loadingIndicator != null)
                    loadingIndicator.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);

                try {
                    // A null or non-List result throws here; the catch below only reports it, and
                    // the list stays unchanged.
                    List items = (List)obj;

                    final int counter = items.size(); //Number of notifications loaded from server
                    // An empty page marks the end, and the scroll listener stops paging until
                    // onRefresh resets endReached.
                    if(counter > 0) {
                        //Append new items to the list
                        int oldItemCount = adapter.getItemCount();
                        adapter.items.addAll(items);
                        adapter.notifyItemRangeInserted(oldItemCount, counter);
                        // After the first non-empty page, the indicator is moved to the bottom so
                        // later page loads show it below the list; the rule check makes the move
                        // happen only once.
                        if(((RelativeLayout.LayoutParams)loadingIndicator.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != RelativeLayout.TRUE) {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            loadingIndicator.setLayoutParams(params);
                        }
                    } else {
                        //Mark the end of the list as reached.
                        //Do not try to load more items.
                        endReached = true;
                    }

                    // Visibility depends on the total count, not on this page, so an empty last
                    // page keeps a filled list visible.
                    boolean itemExist =  adapter.getItemCount() > 0;
                    if(itemExist) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        getTracker().sendEvent("updateListVisibility", "Items exists in the notification fragment");
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        getTracker().sendEvent("updateListVisibility", "No items exists in the notification fragment");
                    }

                } catch (Exception e) {
                    BugSenseHandler.sendException(e);
                    e.printStackTrace();
                }
            }
        }
    };


    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             @Nullable
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notificationlist_fragment, container, false /* attachToRoot */);
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.loading_indicator);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.notifications_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        try {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            // The cast is inside the try so that a failure names the actual activity class.
            adapter = new NotificationsAdapter(baseActivity);
            recyclerView.setAdapter(adapter);
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getClass().getName() + " must be child of BaseActivity");
        }

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container_notification_list);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.brand, R.color.dark_brand, R.color.red);

        emptyView = rootView.findViewById(R.id.empty_view_group);
        TextView emptyViewText = (TextView) rootView.findViewById(R.id.empty_view_notification_list);
        emptyViewText.setText(R.string.no_notification_yet);

        /* Implement pagination and endless scrolling here */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // making the request for the following page.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // For example, 5 rows shown, the first at position 15 and 20 in total gives 20 >=
                // 20, so the next page is requested with offset 20.
                int pastVisibleItemCount = layoutManager.findFirstVisibleItemPosition();

                // based on the current position we can determine when to request for the following page
                if (!endReached
                        &&
                        (loadTask == null
                                || loadTask.getStatus() == AsyncTask.Status.FINISHED)
                                &&
                                ((visibleItemCount + pastVisibleItemCount) >= totalItemCount)) {

                    loadNotifications(totalItemCount);
                }
            }
        });
        // The first page starts at offset 0; later pages come from the scroll listener.
        loadNotifications(0 /* offset */);


        return rootView;
    }

    private void loadNotifications(int offset) {
        // An AsyncTask can run only once, so each load creates a new task, and loadTask always
        // refers to the latest one.
        loadTask = new NotificationsTask(taskListener, getActivity());
        loadTask.execute(offset);
    }

    private AnalyticsTracker getTracker() {
        // Created on first use, with the activity the fragment has at that time.
        if (tracker == null) {
            tracker = new AnalyticsTracker(getActivity());
        }
        return tracker;
    }

    @Override
    public void onRefresh() {
        // The check here is necessary to avoid multiple tasks running at the same time.
        if (loadTask == null
                || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            // The list is emptied and endReached reset before reloading from offset 0, so paging
            // can resume after a previous end.
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            endReached = false;
            loadNotifications(0);
        } else {
            // A load is still running, so the refresh is ignored and only the spinner is stopped.
            swipeRefresh.setRefreshing(false);
        }
    }
}
