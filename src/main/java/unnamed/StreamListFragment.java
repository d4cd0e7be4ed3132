/*
 * Shows a paged list of streams with pull-to-refresh, loading 20 items per page and fetching the
 * next page when the user scrolls to the end. loadStreams starts a task chosen by streamListType.
 * taskListener appends each result to the adapter, marks the end when a short page arrives, and
 * switches between the list and an empty view whose action button depends on actionMode. List
 * type, empty text, profile id, action mode and loaded items are saved in the instance state and
 * restored, so a recreated fragment can show its items without fetching again.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleza.BaseMainActivity;
import com.fenleza.R;
import com.fenleza.RecordActivity;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class StreamListFragment extends Fragment
implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

  /**
   * The action-mode values are prefixed with the class name and compared with equals in
   * updateActionButton.
   */
  public static final String NO_STREAM_I_HAVE_ACTION =
      StreamListFragment.class.getName() + ".EMPTY_ACTION_MODE_NO_STREAM_I_HAVE";

  public static final String SIGN_IN_ACTION =
      StreamListFragment.class.getName() + ".EMPTY_ACTION_MODE_SIGN_IN";

  public static final String FOLLOW_YOUR_CONTACTS_ACTION =
      StreamListFragment.class.getName() + ".EMPTY_ACTION_MODE_FOLLOW_YOUR_CONTACTS";

  /**
   * Bundle key under which actionMode is saved and restored.
   */
  private static final String EMPTY_ACTION_MODE_KEY =
      StreamListFragment.class.getName() + ".EMPTY_ACTION_MODE";

  public SwipeRefreshLayout swipeRefreshLayout;
  private View streamListView;
  private RecyclerView recyclerView;
  private ProgressBar loadingIndicator;
  private View emptyStreamList;
  private AppBarLayout appBarLayout;
  /**
   * The most recently started load; onScrolled and onRefresh check its status so that two loads
   * never overlap.
   */
  private AbstractAsyncTask currentTask;
  private StreamAdapter adapter;
  private String emptyString;
  private TextView emptyStreamListText;
  /**
   * Installed on the action button after a network error so that a tap restarts loading from the
   * first page.
   */
  private View.OnClickListener retryClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      StreamListFragment.this.reloadStreams();
    }
  };
  private View.OnClickListener followContactsListener;
  private LinearLayoutManager layoutManager;
  /**
   * Set when a page returns fewer than 20 items, which stops scroll-triggered loads;
   * restoreStreams clears it.
   */
  private boolean reachedEnd = false;
  private View.OnClickListener signInListener;
  private View.OnClickListener recordListener;
  private View.OnClickListener actionButtonClickListener;
  private Button actionButton;
  /**
   * 0 means no action is configured, and the button is then hidden after a successful load.
   */
  private int actionButtonTextResId;
  private AnalyticsTracker tracker;
  private IAsyncTaskListener taskListener = new IAsyncTaskListener() {


    @Override
    public void onPreExecute() {
      loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {

      // The task can finish after the fragment is detached; every view update is skipped then,
      // because getString would fail without an attached activity.
      if (isAdded()) {
        List<Stream> streams = (List<Stream>) result;
        if (streams != null) {
          int count = streams.size();

          // A page shorter than the requested size means there is nothing more to load
          if (count < 20) {
            reachedEnd = true;
          }

          // The start index is taken before adding, so the insertion range is correct; e.g. with
          // 20 items shown and a page of 20, positions 20 to 39 are reported.
          int insertedItemStartIndex = adapter.getItemCount();

          adapter.addItems(streams);
          adapter.notifyItemRangeInserted(insertedItemStartIndex, count);

          emptyStreamListText.setText(emptyString);

          // The button is shown only when updateActionButton has set both a text and a listener.
          if ((actionButtonTextResId != 0) && (actionButtonClickListener != null)) {
            actionButton.setText(actionButtonTextResId);
            actionButton.setOnClickListener(actionButtonClickListener);
            actionButton.setVisibility(View.VISIBLE);
          } else {
            actionButton.setVisibility(View.GONE);
          }

          alignLoadingIndicatorBottom();

        } else {
          // A null result is treated as a network error, and the action button is switched to
          // retry.
          emptyStreamListText.setText(getString(R.string.network_error));
          actionButton.setText(getString(R.string.refresh));
          actionButton.setOnClickListener(retryClickListener);
          actionButton.setVisibility(View.VISIBLE);
          getTracker().sendEvent("executeStreamFetchTask", "Network error to load streams");
        }
        loadingIndicator.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        // Runs after success and after an error alike, so an empty list always shows the empty
        // view.
        updateListVisibility(adapter.getItemCount() > 0);
      }
    }

    @Override
    public void onProgressUpdate(Object... values) {
    }
  };
  /**
   * Passed to the task only when streamListType is "getUserStreamWithAuth".
   */
  public int profileId;
  private String streamListType = "getLatestStreams";

  public String searchQuery;
  private String actionMode;
  
  /**
   * Once content exists, the spinner moves to the bottom so that later page loads show below the
   * list; the params are replaced only when the rule is not already set.
   */
  private void alignLoadingIndicatorBottom() {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) loadingIndicator.getLayoutParams();

    if (params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != RelativeLayout.TRUE) {
      params = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);

      loadingIndicator.setLayoutParams(params);
    }
  }

  private void updateListVisibility(boolean containsItems) {

    if (containsItems) {
      swipeRefreshLayout.setVisibility(View.VISIBLE);
      emptyStreamList.setVisibility(View.GONE);
      getTracker().sendEvent("updateListVisibility", "Items exists in the stream fragment");
    } else {
      swipeRefreshLayout.setVisibility(View.GONE);
      emptyStreamList.setVisibility(View.VISIBLE);
      getTracker().sendEvent("updateListVisibility", "No items exists in the stream fragment");
    }
  }

  /**
   * Only stores the source and updates the action button; it does not start a load, so call it
   * before loading or follow it with reloadStreams.
   */
  public final void setStreamSource(String streamListType, String emptyString, String actionMode) {
    this.streamListType = streamListType;
    this.emptyString = emptyString;
    this.actionMode = actionMode;
    updateActionButton(this.actionMode);
  }

  /**
   * Each listener is created once on first use and then reused; a non-null mode that matches none
   * of the constants leaves the previous button settings unchanged.
   */
  private void updateActionButton(String actionMode) {

    if (null == actionMode) {
      actionButtonClickListener = null;
      actionButtonTextResId = 0;
    } else if (actionMode.equals(FOLLOW_YOUR_CONTACTS_ACTION)) {
      if (null == followContactsListener) {
        followContactsListener = new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            ((BaseMainActivity) StreamListFragment.this.getActivity()).showFollowFriendsDialog();
          }
        };
      }

      actionButtonClickListener = followContactsListener;
      actionButtonTextResId = R.string.follow_your_contacts;
    } else if (actionMode.equals(SIGN_IN_ACTION)) {

      if (null == signInListener) {
        signInListener = new View.OnClickListener() {
          @Override public void onClick(View view) {

            try {
              getTracker().sendEvent("Sign in", "sign in clicked from empty screen");
              BaseActivity activity = (BaseActivity) StreamListFragment.this.getActivity();
              activity.showSignInDialog(R.string.sign_in_with_the_preffered_network);
            } catch (ClassCastException ex) {
              // Rethrown with a message naming the activity, which must extend BaseActivity.
              throw new ClassCastException(
                  StreamListFragment.this.getActivity().toString()
                      + " must be child of Base Activity");
            }
          }
        };
      }
      actionButtonClickListener = signInListener;
      actionButtonTextResId = R.string.sign_in;
    } else if (actionMode.equals(NO_STREAM_I_HAVE_ACTION)) {

      if (null == recordListener) {
        recordListener = new View.OnClickListener() {
          @Override public void onClick(View v) {
            getTracker().sendEvent("openRecordActivity", "Record activity is opening");
            startActivity(new Intent(getActivity(), RecordActivity.class));
          }
        };
      }
      actionButtonClickListener = recordListener;
      actionButtonTextResId = R.string.press_here;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    if (savedInstanceState != null) {

      // A saved follow-contacts mode is restored only if registration is complete; otherwise the
      // fragment switches to the "getMyFeed" source with the sign-in action. Any other saved mode
      // restores all saved fields.
      if (!FOLLOW_YOUR_CONTACTS_ACTION.equals(
          savedInstanceState.getString(EMPTY_ACTION_MODE_KEY))
          || AccountUtils.isRegistrationCompleted(getActivity())) {

        if (savedInstanceState.containsKey("STREAM_EMPTY_STRING")) {
          emptyString = savedInstanceState.getString("STREAM_EMPTY_STRING");
        }

        if (savedInstanceState.containsKey("PROFILE_ID")) {
          profileId = savedInstanceState.getInt("PROFILE_ID");
        }

        if (savedInstanceState.containsKey("STREAM_LIST_TYPE")) {
          streamListType = savedInstanceState.getString("STREAM_LIST_TYPE");
        }

        if (savedInstanceState.containsKey(EMPTY_ACTION_MODE_KEY)) {
          actionMode = savedInstanceState.getString(EMPTY_ACTION_MODE_KEY);
          updateActionButton(actionMode);
        }
      } else {
        setStreamSource("getMyFeed", getString(R.string.sign_in_to_see_streams_shared_with_you),
            SIGN_IN_ACTION);
      }
    }

    streamListView = inflater.inflate(R.layout.fragment_stream_list, container, false);

    loadingIndicator = (ProgressBar) streamListView.findViewById(R.id.loading_indicator);
    emptyStreamList = streamListView.findViewById(R.id.empty_stream_list);
    emptyStreamListText = (TextView) streamListView.findViewById(R.id.empty_stream_list_text);
    emptyStreamListText.setText(emptyString);
    swipeRefreshLayout = (SwipeRefreshLayout) streamListView.findViewById(R.id.swipe_container);
    swipeRefreshLayout.setOnRefreshListener(this);
    swipeRefreshLayout.setColorSchemeResources(R.color.brand, R.color.dark_brand, R.color.red);

    actionButton = (Button) streamListView.findViewById(R.id.action_button);
    // This default reload listener is replaced by onPostExecute once a load finishes.
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        StreamListFragment.this.reloadStreams();
      }
    });

    // The app bar belongs to the activity and may be absent; while it is present, onOffsetChanged
    // enables pull-to-refresh only when the bar is fully expanded.
    appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);

    if (appBarLayout != null) {
      appBarLayout.addOnOffsetChangedListener(this);
    }

    adapter = new StreamAdapter(getActivity(), streamListView);

    recyclerView = (RecyclerView) streamListView.findViewById(R.id.stream_recycler_view);
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Example: 5 visible rows with the first at position 15 and 20 items in total gives 20 >=
        // 20, so loadStreams(20) requests the items after the 20 already loaded.
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        int pastVisible = layoutManager.findFirstVisibleItemPosition();

        // Load the next page once the end of the list is visible and no load is running
        if (!reachedEnd) {
          if (null == currentTask ||
              currentTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (visibleCount + pastVisible >= totalCount) {
              loadStreams(totalCount);
            }
          }
        }
      }
    });

    return streamListView;
  }

  /**
   * Created lazily because the activity is needed to build it.
   */
  final AnalyticsTracker getTracker() {

    if (tracker == null) {
      tracker = new AnalyticsTracker(getActivity());
    }
    return tracker;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AccountUtils.release();
    // Unregisters the offset listener added in onCreateView so the activity's app bar no longer
    // calls into this fragment.
    if (appBarLayout != null) {
      appBarLayout.removeOnOffsetChangedListener(this);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The loaded items are saved so that restoreStreams can show them without a network fetch.
    outState.putSerializable("STREAMS_JSON_CACHE_KEY", adapter.items);
    outState.putString("STREAM_LIST_TYPE", streamListType);
    outState.putString("STREAM_EMPTY_STRING", emptyString);
    outState.putInt("PROFILE_ID", profileId);
    outState.putString(EMPTY_ACTION_MODE_KEY, actionMode);
  }

  @Override
  public void onRefresh() {


    // While a load is running, the pull gesture is cancelled instead of starting a second load.
    if (currentTask != null && (currentTask.getStatus() != AsyncTask.Status.FINISHED)) {
      swipeRefreshLayout.setRefreshing(false);
      return;
    }

    restoreStreams(null);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    restoreStreams(savedInstanceState);
  }

  /**
   * Always clears the list and reachedEnd first. A null bundle fetches the first page; a saved
   * non-empty item list is shown directly with the spinner hidden; a missing or empty saved list
   * falls back to fetching.
   */
  private void restoreStreams(Bundle savedInstanceState) {

    adapter.items.clear();
    adapter.notifyDataSetChanged();
    reachedEnd = false;

    if (savedInstanceState == null) {
      loadStreams(0);
    } else {
      if (savedInstanceState.containsKey("STREAMS_JSON_CACHE_KEY")) {
        List<Stream> streams =
            (List<Stream>) savedInstanceState.getSerializable("STREAMS_JSON_CACHE_KEY");
        int count = streams.size();
        boolean streamsAdded = count > 0;

        if (streamsAdded) {
          adapter.addItems(streams);
          adapter.notifyItemRangeInserted(0, count);
          alignLoadingIndicatorBottom();
          updateListVisibility(true);
          loadingIndicator.setVisibility(View.GONE);
        } else {
          loadStreams(0);
        }
      } else {
        loadStreams(0);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (currentTask != null) {
      // Cancels the in-flight load and allows its thread to be interrupted.
      currentTask.cancel(true);
    }
  }

  /**
   * skip is the number of items already loaded, and 20 is the page size; searches pass searchQuery
   * to the task, and the user-stream type adds profileId as a third argument.
   */
  private void loadStreams(int skip) {

    if (streamListType.equals("searchStreams")) {
      currentTask = new SearchStreamsTask(taskListener, getActivity(), searchQuery);
      ((SearchStreamsTask) currentTask).execute(skip, 20);
    } else {
      currentTask = new ResultWrapper(taskListener, getActivity(), streamListType);
      if (streamListType.equals("getUserStreamWithAuth")) {
        ((ResultWrapper) currentTask).execute(skip, 20, profileId);
      } else {
        ((ResultWrapper) currentTask).execute(skip, 20);
      }
    }
  }

  public final void reloadStreams() {

    // After the list is cleared, the spinner is moved to the top with 10 pixel margins so it shows
    // above the empty area while the first page loads.
    restoreStreams(null);

    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) loadingIndicator.getLayoutParams();

    if (params.getRules()[RelativeLayout.ALIGN_PARENT_TOP] != RelativeLayout.TRUE) {

      params = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      params.setMargins(10, 10, 10, 10);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);

      loadingIndicator.setLayoutParams(params);
    }
  }

  /**
   * Linear search that removes the first stream whose id matches and reports its position; null
   * entries are skipped. Returns null when nothing matches or before the adapter exists.
   */
  public final Stream removeStreamById(String streamId) {

    Stream removedStream = null;

    if (null == adapter)
      return removedStream;

    ArrayList<Stream> adapterStreams = adapter.items;
    int count = adapterStreams.size();

    for (int i = 0; i < count; i++) {
      Stream stream = adapterStreams.get(i);
      if (stream == null) continue;
      if (stream.id.equals(streamId)) {
        removedStream = stream;
        adapterStreams.remove(stream);
        adapter.notifyItemRemoved(i);
        break;
      }
    }

    return removedStream;
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // An offset of 0 means the app bar is fully expanded; any other offset disables the pull
    // gesture so it does not compete with collapsing the bar.
    swipeRefreshLayout.setEnabled(verticalOffset == 0);
  }
}
