/*
 * Abstract activity base that shows the comments for one target in a bottom sheet, loads older
 * pages as the user scrolls, sends new comments with user mentions, and deletes comments marked
 * deletable after a confirmation dialog. initViews wires the sheet, the mention tokenizer, the
 * list, the send button and scroll paging, and must run before loadComments. loadComments expands
 * the sheet, clears the list and starts the first page for a target id that later pages and sends
 * reuse. Loading, sending, deleting and user searches each run as asynchronous tasks whose
 * listeners update the shared adapter and then the empty view. Typing in the comment field
 * produces query tokens that start a user search, and its results fill a suggestion popup that
 * inserts the chosen mention.
 */
package com.fenleza.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import com.fenleza.R;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.mention.MentEditText;
import com.fenleza.objects.User;
import com.fenleza.tasks.AbstractAsyncTask;
import com.linkedin.android.spyglass.mentions.MentionSpan;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import unnamed.AccountUtils;
import unnamed.CommentAdapter;
import unnamed.CommentItem;
import unnamed.CommentListener;
import unnamed.CommentLoadTask;
import unnamed.DeleteCommentTask;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import unnamed.SearchUsersTask;
import unnamed.SendCommentTask;
import unnamed.StringUtils;
import unnamed.SuggestionAdapter;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;

public abstract class BottomCommentSheetBaseActivity extends BaseActivity
        implements CommentListener, QueryTokenReceiver, SuggestionsVisibilityManager {
    public View bottomSheetCard;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    SuggestionAdapter suggestionAdapter;
    ListPopupWindow suggestionPopup;
    MentEditText commentEditText;
    private RecyclerView commentRecycler;
    protected CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    private View loadingIndicator;
    private View emptyView;
    private ImageButton sendButton;
    /**
     * Set once a page comes back with fewer than 20 items, which stops scroll paging; only
     * loadComments sets it back to false.
     */
    private boolean endReached;
    /**
     * The latest page load; the scroll listener starts a new one only when this is null or
     * FINISHED, so at most one page is requested at a time.
     */
    private CommentLoadTask commentLoadTask;
    /**
     * Target whose comments are shown, set by loadComments and reused by later pages and by
     * sendComment, so both stay unset until loadComments runs.
     */
    private String targetId;

    /**
     * Must run once after the layout is set, since every other method reads the views, the adapter
     * and the bottom sheet behavior assigned here.
     */
    public final void initViews() {
        //set bottom config
        bottomSheetCard = findViewById(R.id.comment_bottom_sheet_4_card);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetCard);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            bottomSheetCard.setElevation(16.0F);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // After each state change, the card is measured and redrawn again on the next
                // frame rather than inside the callback.
                bottomSheetCard.post(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheetCard.requestLayout();
                        bottomSheetCard.invalidate();
                    }
                });
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        commentEditText = (MentEditText) findViewById(R.id.comment_edit_text);
        assert commentEditText != null;
        WordTokenizerConfig.Builder builder = new WordTokenizerConfig.Builder();
        // Words break at a space, a period or the platform line separator, so a mention query ends
        // at any of these.
        builder.setWordBreakChars(" ." + System.getProperty("line.separator"));
        builder.setThreshold(2);
        builder.setMaxNumKeywords(100);
        WordTokenizerConfig config = builder.build();
        WordTokenizer tokenizer = new WordTokenizer(config);
        commentEditText.setTokenizer(tokenizer);
        commentEditText.setQueryTokenReceiver(this);
        commentEditText.setSuggestionsVisibilityManager(this);

        //setup recycler view
        commentRecycler = (RecyclerView) findViewById(R.id.commentList);
        // use a linear layout manager
        commentAdapter = new CommentAdapter(this, onCommentLongClickListener);
        commentAdapter.layoutId = R.layout.comment_item;

        layoutManager = new LinearLayoutManager(this);
        // With both flags set, position 0 sits at the bottom of the list, next to the input field,
        // and higher positions stack upwards.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        // Without an item animator, inserted or removed comments appear and disappear at once.
        commentRecycler.setItemAnimator(null);
        commentRecycler.setLayoutManager(layoutManager);
        commentRecycler.setAdapter(commentAdapter);

        loadingIndicator = findViewById(R.id.listView_loading_indicator);
        //setup auto scroll on add new comment
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Only an insert at position 0, the bottom edge in this reversed layout, scrolls
                // the list, so the new item stays in view; appended older pages at higher
                // positions leave the scroll position alone.
                if (positionStart == 0) {
                    layoutManager.scrollToPosition(positionStart);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });

        emptyView = findViewById(R.id.empty_list);


        ///setup button
        sendButton = (ImageButton) findViewById(R.id.send_comment_button);

        if (sendButton != null) {
            sendButton.setImageResource(R.drawable.ic_send);
            sendButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No view is passed, so a tap behaves the same as any other call to
                            // sendComment.
                            sendComment(null);
                        }
                    });
        }

        RecyclerView.OnScrollListener onScrollListener =
                new RecyclerView.OnScrollListener() {
                    // Tracks the last scroll state, so paging starts only while the list is being
                    // dragged or settling, not after layout or programmatic scrolls.
                    int scrollState = RecyclerView.SCROLL_STATE_IDLE;

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        scrollState = newState;
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {

                            // In the reversed layout the last adapter position is the oldest
                            // comment at the top. For example, with 20 items, seeing position 19
                            // starts a load with offset 20.
                            if (layoutManager.findLastVisibleItemPosition()
                                    == (commentAdapter.getItemCount() - 1)) {
                                if (!endReached
                                        && (commentLoadTask == null
                                        || commentLoadTask.getStatus() == AsyncTask.Status.FINISHED)) {
                                    commentLoadTask =
                                            new CommentLoadTask(
                                                    commentLoadListener, BottomCommentSheetBaseActivity.this, commentAdapter.getItemCount());
                                    commentLoadTask.execute(targetId);
                                }
                            }
                        }
                    }
                };

        commentRecycler.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onBackPressed() {
        // While the sheet is expanded, back collapses it instead of leaving the activity;
        // otherwise the default behavior runs.
        if(bottomSheetCard!=null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetCard.post(new Runnable() {
                @Override
                public void run() {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
            return ;
        }
        super.onBackPressed();
    }



    View.OnLongClickListener onCommentLongClickListener =
            new View.OnLongClickListener() {

                // Holds the comment most recently long-pressed; the delete listener reads it when
                // the task finishes to remove that item from the adapter.
                public CommentItem comment;
                private IAsyncTaskListener deleteListener =
                        new IAsyncTaskListener() {
                            @Override
                            public void onPreExecute() {
                                AccountUtils.showProgressDialog(BottomCommentSheetBaseActivity.this);
                            }

                            @Override
                            public void onPostExecute(Object output) {
                                AccountUtils.dismissProgressDialog();
                                // The delete task reports its outcome as a Boolean; only on true
                                // is the item removed and the empty view updated, otherwise a
                                // failure message is shown and the list stays unchanged.
                                Boolean success = (Boolean) output;
                                if (success) {
                                    Snackbar.make(getRootView(), R.string.delete_comment_success, Snackbar.LENGTH_SHORT).show();
                                    commentAdapter.removeItem(comment);
                                    updateEmptyState();
                                } else {
                                    Snackbar.make(getRootView(), R.string.delete_comment_fail, Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        };

                @Override
                public boolean onLongClick(View v) {
                    // Each item view carries its CommentItem as its tag, and only items flagged
                    // deletable open the menu.
                    comment = (CommentItem) v.getTag();
                    if (comment.deletable) {
                        final String commentId = String.valueOf(comment.id);
                        PopupMenu popupMenu = new PopupMenu(getApplicationContext(), v);
                        popupMenu.getMenuInflater().inflate(R.menu.comment_popup_menu, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Any item in the popup menu opens the same confirmation
                                        // dialog, and only the positive button starts the delete
                                        // with the comment's id as a string.
                                        new AlertDialog.Builder(BottomCommentSheetBaseActivity.this)
                                                .setTitle(getString(R.string.delete_comment_title))
                                                .setMessage(getString(R.string.delete_comment_message))
                                                .setPositiveButton(
                                                        android.R.string.yes,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog, int which) {
                                                                new DeleteCommentTask(
                                                                        deleteListener, BottomCommentSheetBaseActivity.this)
                                                                        .execute(commentId);
                                                            }
                                                        })
                                                .setNegativeButton(
                                                        android.R.string.no,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(
                                                                    DialogInterface dialog, int which) {
                                                            }
                                                        })
                                                .setIcon(R.drawable.ic_warning)
                                                .show();
                                        return true;
                                    }
                                });
                        popupMenu.show();
                    }
                    // The long click is reported as handled even when no menu is shown.
                    return true;
                }
            };

    protected void updateEmptyState() {
        // The empty view is shown only when the adapter has no items, so it has to be called again
        // after every add or remove.
        if (commentAdapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public IAsyncTaskListener commentLoadListener =
            new IAsyncTaskListener() {
                @Override
                public void onPreExecute() {
                    if (loadingIndicator != null) loadingIndicator.setVisibility(View.VISIBLE);
                }

                @SuppressWarnings("unchecked")
                @Override
                public void onPostExecute(Object output) {
                    // Output that is not a List, such as null from a failed load, appends nothing
                    // but still updates the empty view and hides the loading indicator.
                    if (output instanceof List<?>) {
                        // The current item count is the insert position, so each new page lands
                        // after the items already shown, which in this layout is above them.
                        int startPosition = commentAdapter.getItemCount();
                        List<CommentItem> commentItemList = (List<CommentItem>) output;
                        // a page smaller than 20 means there is nothing more to load
                        if (commentItemList.size() < 20) {
                            endReached = true;
                        }
                        commentAdapter.addItems(startPosition, commentItemList);
                    }
                    updateEmptyState();
                    if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
                }
            };

    @Override
    public final void loadComments(final String targetId) {
        // Expanding is posted so it runs after any pending layout of the card rather than during
        // this call.
        bottomSheetCard.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Paging is reset for the new target, and a page still loading for the previous target is
        // cancelled so it is not appended. clear must run before the task is built, because the
        // task's offset is read from the item count and must be 0 here.
        endReached = false;
        if (commentLoadTask != null) commentLoadTask.cancel(true);
        commentAdapter.clear();
        commentLoadTask = new CommentLoadTask(commentLoadListener, BottomCommentSheetBaseActivity.this, commentAdapter.getItemCount());
        // Stored before the task runs, so a scroll-triggered page started from here on fetches the
        // same target.
        this.targetId = targetId;
        commentLoadTask.execute(targetId);
    }

    public void sendComment(final View view) {
        // The analytics event is sent on every call, even when the user is not signed in or the
        // text is empty.
        getAnalytics().sendEvent("sendComment", "sendComment function is called");
        if (checkRegistrationCompleted(R.string.signin_to_comment, getRootView())) {
            final String comment = commentEditText.getText().toString();

            // Each mention span's User contributes its score, joined with semicolons. For example,
            // mentions with scores 5 and 9 give "5;9", and no mentions give an empty string.
            Iterator iterator = commentEditText.getMentionsText().getMentionSpans().iterator();
            String mentions = "";
            String separator = "";
            while (iterator.hasNext()) {
                mentions += separator + ((User) ((MentionSpan) iterator.next()).getMention()).score;
                separator = ";";
            }
            // The random id marks the comment until the server answers; on success it is replaced
            // by the id the server returns.
            final int tempId = new Random().nextInt();
            String userName = AccountUtils.getUserName(this);
            // Empty text sends nothing and leaves the field as it is.
            if (comment.length() > 0) {
                final CommentItem pendingComment =
                        new CommentItem(
                                AccountUtils.getUserId(this),
                                userName,
                                comment,
                                AccountUtils.getUserPhotoUrl(this),
                                AccountUtils.getUserLevel(this),
                                System.currentTimeMillis(),
                                tempId,
                                true);

                IAsyncTaskListener listener = new IAsyncTaskListener() {
                    @Override
                    public void onPostExecute(Object output) {
                        // A null result or one without success counts as failure: the optimistic
                        // item is removed again and the user is told that the comment was not
                        // saved.
                        AbstractAsyncTask.OperationResult result = (AbstractAsyncTask.OperationResult) output;
                        if (result != null && result.success) {
                            pendingComment.id = result.id;
                        } else {
                            Snackbar.make(getRootView(), getString(R.string.comment_not_saved), Snackbar.LENGTH_SHORT).show();
                            commentAdapter.removeItem(pendingComment);
                            updateEmptyState();
                        }
                    }
                };
                // adding comment to screen immediately instead of waiting for list to
                // reload
                commentRecycler.setVisibility(View.VISIBLE);
                // The comment is added before the send task runs, so it shows at once and is
                // removed again if the server rejects it.
                commentAdapter.addItem(pendingComment);
                updateEmptyState();
                // sending comment to server
                SendCommentTask sendCommentTask = new SendCommentTask(listener, BottomCommentSheetBaseActivity.this);
                sendCommentTask.execute(targetId, comment, mentions);
                // The field is cleared right after the send task starts, independent of whether
                // the send later succeeds.
                commentEditText.setText("");
            }
        }
    }

    @Override
    public List<String> onQueryReceived(@NonNull final QueryToken query) {

        // Results are reported under this single bucket name, and the same list is returned
        // whether or not a search is started.
        List<String> buckets = Collections.singletonList("users-memory");

        String rawQuery = query.getTokenString();
        // The search uses the keywords of the token, while the length check below uses the full
        // token string.
        String userQueryText = query.getKeywords();
        // Blank tokens, such as spaces or a line break, start no search
        if (StringUtils.isBlank(rawQuery) || rawQuery.length() < 4) {
            //It will only show result if raw query 's length > 3
            return buckets;
        }
        IAsyncTaskListener listener =
                new IAsyncTaskListener() {
                    @Override
                    public void onPostExecute(Object output) {
                        // The search output is cast straight to a list of users and wrapped with
                        // the original query for display.
                        List<User> result = (List<User>) output;
                        SuggestionsResult suggestionsResult = new SuggestionsResult(query, result);
                        showSuggestions(suggestionsResult);
                    }
                };
        // Each query that passes the check starts a new search for up to 100 users from offset 0;
        // earlier searches are not cancelled.
        new SearchUsersTask(
                listener, BottomCommentSheetBaseActivity.this, userQueryText)
                .execute(0, 100);
        return buckets;
    }

    public final void showSuggestions(@NonNull final SuggestionsResult result) {

        // A new adapter is built for every result, so the popup must be pointed at it again each
        // time it is shown.
        List users = result.getSuggestions();

        suggestionAdapter = new SuggestionAdapter(BottomCommentSheetBaseActivity.this, users);
        // A null or empty suggestion list hides the popup instead of showing an empty one.
        if (users != null && users.size() > 0) displaySuggestions(true);
        else displaySuggestions(false);
    }

    @Override
    public final void displaySuggestions(boolean display) {

        try {
            if (display) {
                // The popup is built lazily and again after each selection, because picking a
                // suggestion sets the field back to null.
                if (suggestionPopup == null) {
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    suggestionPopup = new ListPopupWindow(BottomCommentSheetBaseActivity.this);
                    suggestionPopup.setAnchorView(commentEditText);
                    // The popup is two thirds of the display width; for example, a 1080 pixel wide
                    // display gives a 720 pixel popup.
                    suggestionPopup.setWidth((int) (defaultDisplay.getWidth() / 1.5));
                    suggestionPopup.setAdapter(suggestionAdapter);
                    suggestionPopup.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The adapter is read from the field at click time, so the
                                    // mention comes from the most recently shown suggestions.
                                    commentEditText.insertMention(suggestionAdapter.getSuggestion(position));
                                    suggestionPopup.dismiss();
                                    suggestionPopup = null;
                                }
                            });

                    commentEditText.setPopupWindow(suggestionPopup);

                    suggestionPopup.show();
                } else {
                    // An existing popup gets the adapter built by the latest showSuggestions call,
                    // and is shown again if it was dismissed.
                    suggestionPopup.setAdapter(suggestionAdapter);
                    suggestionPopup.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    commentEditText.insertMention(suggestionAdapter.getSuggestion(position));
                                    suggestionPopup.dismiss();
                                    suggestionPopup = null;
                                }
                            });
                    if (!suggestionPopup.isShowing()) {
                        suggestionPopup.show();
                    }
                }
            } else if (suggestionPopup != null) {
                // A shortened query or a search without users hides the suggestions.
                suggestionPopup.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public final boolean isDisplayingSuggestions() {
        // True only when a popup exists and is on screen, so a popup dismissed but not cleared
        // counts as not displaying.
        return suggestionPopup != null && suggestionPopup.isShowing();
    }

}
