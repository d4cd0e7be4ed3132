/*
 * Binds a list of Stream records to RecyclerView cards inflated from card_stream, filling each
 * card's thumbnail, avatar, name, counts, location and live or duration state. Every clickable
 * view carries its Stream as a tag: the card and the thumbnail container store it under
 * R.id.stream_id, and the other views store it as the plain tag. Shared click listeners read that
 * tag back to open the player, share a link, show a profile preview, toggle a like or request
 * comments. One lazily created AnalyticsTracker, shared by the profile, share and stream
 * listeners, records those clicks.
 */
package unnamed;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.BaseProfileActivity;
import com.fenleza.MediaPlayerActivity;
import com.fenleza.R;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.tasks.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.List;

public final class StreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read by position in onBindViewHolder and by getItemCount; addItems appends to
     * it.
     */
    public ArrayList<Stream> items = new ArrayList<>();
    /**
     * Supplies resources and image loading and starts activities; listeners also test it for
     * BaseProfileActivity and CommentListener.
     */
    FragmentActivity activity;
    /**
     * One transform instance is reused for every thumbnail load, including the fallback load.
     */
    final CropSquareTransformation imageTransform;
    /**
     * Reads the Stream from the plain tag that onBindViewHolder puts on userInfoBand; a view
     * without a tag is ignored.
     */
    View.OnClickListener profileClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            // The tracker is created on the first click handled by any of the three listeners that
            // use it, then reused.
            if (tracker == null) {
                tracker = new AnalyticsTracker(activity);
            }
            tracker.sendEvent("onClick", "Profile from Stream adapter");

            Stream stream = (Stream) v.getTag();
            if (stream != null) {
                // False only when the host is a BaseProfileActivity already showing this stream's
                // user; for example, profileUserId 7 and stream.userId 7 gives false, while any
                // other host gives true.
                boolean isOtherUser = !(activity instanceof BaseProfileActivity) || (((BaseProfileActivity) activity).profileUserId != stream.userId);

                AccountUtils.showUserProfilePreview(activity, isOtherUser, stream.avatarUrl, stream.userName, stream.userId);
            }
        }
    };
    View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (tracker == null)
                tracker = new AnalyticsTracker(activity);
            tracker.sendEvent("onClick", "Share from Stream adapter");
            // The plain tag on shareButton is set in onBindViewHolder, so stream is the item bound
            // to that card.
            Stream stream = (Stream) v.getTag();
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text is the video_baseURL string with videoId appended directly; for
            // videoId "abc", the text is that base string followed by "abc".
            sendIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    activity.getString(R.string.video_baseURL)
                            + stream.videoId);

            sendIntent.setType("text/plain");
            // Wrapping in a chooser makes the user pick the receiving app, under the
            // share_this_stream_with title.
            activity.startActivity(Intent.createChooser(sendIntent,
                    activity.getResources().getText(
                            R.string.share_this_stream_with)));

        }
    };
    /**
     * Null until the first tracked click; see the profile listener.
     */
    private AnalyticsTracker tracker;
    /**
     * Anchor view for the share-result snackbars shown by asyncTaskListener.
     */
    private final View snackbarView;
    private final int marginPx;
    /**
     * Uses the keyed R.id.stream_id tag, which onBindViewHolder sets on thumbnailContainer, not
     * the plain tag.
     */
    View.OnClickListener streamClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (tracker == null) {
                tracker = new AnalyticsTracker(activity);
            }
            tracker.sendEvent("onClick", "Stream clicked from Stream adapter");
            Stream stream = (Stream) v.getTag(R.id.stream_id);
            Intent i = new Intent(activity, MediaPlayerActivity.class);
            // putExtra only accepts an object here if Stream is Parcelable or Serializable.
            i.putExtra("STREAM_OBJECT_EXTRA", stream);
            // Request code 5 identifies this launch when the result returns to the activity's
            // onActivityResult.
            activity.startActivityForResult(i, 5);

        }
    };
    private IAsyncTaskListener asyncTaskListener = new IAsyncTaskListener() {
        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void onPostExecute(Object o) {
            // The result is cast to Boolean, so a null or non-Boolean result throws here; true
            // shows stream_shared and false shows failed_on_sharing.
            if ((Boolean) o) {
                Snackbar.make(snackbarView, R.string.stream_shared, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(snackbarView, R.string.failed_on_sharing, Snackbar.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onProgressUpdate(Object... values) {
        }
    };

    public StreamAdapter(FragmentActivity activity, View snackbarView) {
        this.activity = activity;
        // Converts 5 dp to pixels, rounding to nearest: density 1.5 gives (int)(7.5 + 0.5) = 8,
        // and density 2.0 gives (int)10.5 = 10.
        marginPx = (int) (activity.getResources().getDisplayMetrics().density * 5.0F + 0.5F);
        this.snackbarView = snackbarView;
        imageTransform = new CropSquareTransformation();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_stream, parent, false);
        return new StreamViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StreamViewHolder.
        final StreamViewHolder viewHolder = (StreamViewHolder) holder;
        final Stream stream = items.get(position);
        viewHolder.cardView.setTag(R.id.stream_id, stream);

        // Imageloading
        String streamUrl = AbstractAsyncTask.MEDIA_URL + stream.videoId + ".png";
        // Type 1 uses the public YouTube hqdefault thumbnail; any other type uses a PNG named
        // after the video, e.g. videoId "abc" gives MEDIA_URL + "abc.png".
        String imageUrl = stream.type == 1 ? "http://img.youtube.com/vi/" + stream.videoId + "/hqdefault.jpg" : streamUrl;
        ImageLoader.with(activity).load(imageUrl)
                .placeholder(R.drawable.card_shadow_nothing).transform(imageTransform)
                .into(viewHolder.thumbnailImage, new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // On failure, type 1 retries with the hqdefault_live image and falls back
                        // to the placeholder drawable if that also fails; other types go straight
                        // to the placeholder.
                        if (stream.type == 1) {
                            ImageLoader.with(activity)
                                    .load("http://img.youtube.com/vi/" + stream.videoId + "/hqdefault_live.jpg")
                                    .placeholder(R.drawable.card_shadow_nothing)
                                    .transform(imageTransform).into(viewHolder.thumbnailImage,
                                    new ImageLoadCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onError() {
                                            viewHolder.thumbnailImage.setImageResource(
                                                    R.drawable.card_shadow_nothing);
                                        }
                                    }
                            );
                        } else {
                            viewHolder.thumbnailImage.setImageResource(R.drawable.card_shadow_nothing);
                        }
                    }
                });

        viewHolder.shareButton.setTag(stream);
        viewHolder.shareButton.setOnClickListener(shareClickListener);

        // Only liked == 1 shows the filled heart; 0 and -1 (the value after an unlike) both show
        // the outline.
        if (stream.liked == 1) {
            AccountUtils.setDrawables(viewHolder.likeCount, R.drawable.ic_favorite_24dp, 0, 0);
        } else {
            AccountUtils.setDrawables(viewHolder.likeCount, R.drawable.ic_favorite_outline_24dp, 0, 0);
        }
        viewHolder.likeCount.setTag(stream);
        // Likes and comments share one listener, which tells them apart by view id.
        viewHolder.likeCount.setOnClickListener(likeCommentClickListener);

        AccountUtils.setDrawables(viewHolder.commentCount, R.drawable.ic_chat_bubble_outline_black_24dp, 0, 0);

        AccountUtils.setDrawables(viewHolder.shareButton, R.drawable.ic_share_black_24dp, 0, 0);
        viewHolder.commentCount.setTag(stream);
        viewHolder.commentCount.setOnClickListener(likeCommentClickListener);

        // The play button does not take clicks itself; opening the player is left to
        // thumbnailContainer's listener.
        viewHolder.playButton.setClickable(false);

        viewHolder.thumbnailContainer.setTag(R.id.stream_id, stream);
        viewHolder.thumbnailContainer.setOnClickListener(streamClickListener);

        viewHolder.headerText.setText(stream.title);
        // Cards are recycled, so every branch in this method sets both text and visibility;
        // otherwise a card would keep the previous item's state.
        if (stream.title != null && stream.title.length() > 0) {
            viewHolder.headerText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.headerText.setVisibility(View.GONE);
        }
        // A live stream shows the live badge in place of the duration; a recorded stream shows the
        // reverse.
        if (stream.isLive) {
            viewHolder.liveStatus.setVisibility(View.VISIBLE);
            viewHolder.durationText.setVisibility(View.GONE);
        } else {
            viewHolder.liveStatus.setVisibility(View.GONE);
            viewHolder.durationText.setVisibility(View.VISIBLE);
        }

        // Location/Place
        {
            // A null or empty location hides the label and clears its text.
            if (stream.location != null && stream.location.length() > 0) {
                viewHolder.location.setText(stream.location);
                viewHolder.location.setVisibility(View.VISIBLE);
            } else {
                viewHolder.location.setVisibility(View.GONE);
                viewHolder.location.setText("");
            }
        }

        // Views and time
        {
            // Live streams show viewerCount whenever it is above 0 and always hide the time;
            // recorded streams show viewCount only above 10, so 10 views hides the label and 11
            // shows it.
            if (stream.isLive) {
                // Views
                if (stream.viewerCount > 0) {
                    // The count both selects the plural form and fills the format argument.
                    String viewCountText = activity.getResources().getQuantityString(R.plurals.viewers_count, stream.viewerCount, stream.viewerCount);
                    viewHolder.viewCount.setText(viewCountText);
                    viewHolder.viewCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewCount.setText("");
                    viewHolder.viewCount.setVisibility(View.GONE);
                }

                // Time
                viewHolder.timeText.setVisibility(View.GONE);
            } else {
                // Views
                if (stream.viewCount > 10) {
                    String viewCountText = activity.getResources().getQuantityString(R.plurals.views_count, stream.viewCount, stream.viewCount);
                    viewHolder.viewCount.setText(viewCountText);
                    viewHolder.viewCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewCount.setText("");
                    viewHolder.viewCount.setVisibility(View.GONE);
                }

                // Time
                viewHolder.timeText.setVisibility(View.VISIBLE);
            }

            // Timetext
            if (stream.timeText != null) {
                // Time text is set even when timeText is hidden for live streams; null becomes an
                // empty label.
                viewHolder.timeText.setText(stream.timeText);
            } else {
                viewHolder.timeText.setText("");
            }
        }

        // Comments
        if (stream.commentCount == 0) {
            // A zero count leaves the label empty but still visible, so its icon stays tappable.
            viewHolder.commentCount.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText("");
        } else {
            viewHolder.commentCount.setVisibility(View.VISIBLE);
            viewHolder.commentCount.setText(String.valueOf(stream.commentCount));
        }

        // Likes
        if (stream.likeCount == 0) {
            // A zero like count also leaves the label empty but visible, keeping the heart icon
            // tappable.
            viewHolder.likeCount.setVisibility(View.VISIBLE);
            viewHolder.likeCount.setText("");
        } else {
            viewHolder.likeCount.setVisibility(View.VISIBLE);
            viewHolder.likeCount.setText(String.valueOf(stream.likeCount));
        }

        if (stream.isSecret) {
            // Secret streams get a grey icon at the right end of the header; other streams have
            // all compound drawables cleared.
            viewHolder.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_secret_grey, 0);
        } else {
            viewHolder.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Load avatar
        if (stream.avatarUrl != null && !stream.avatarUrl.equals("null")) {
            // The literal string "null" counts as a missing avatar; a failed load shows
            // ic_contact_picture_2, and a new CircleTransformation is made on each bind.
            ImageLoader.with(activity).load(stream.avatarUrl)
                    .error(R.drawable.ic_contact_picture_2)
                    .transform(new CircleTransformation()).placeholder(R.drawable.card_shadow_nothing)
                    .into(viewHolder.contactImage, null);
            viewHolder.contactImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contactImage.setImageResource(R.drawable.ic_contact_picture_2);
            viewHolder.contactImage.setVisibility(View.VISIBLE);
        }

        // Name
        viewHolder.userInfoBand.setTag(stream);
        viewHolder.userInfoBand.setOnClickListener(profileClickListener);
        // Set user name only if it's valid
        if (stream.userName != null && !stream.userName.equals("null")) {
            // As with the avatar, the literal "null" counts as no name.
            viewHolder.contactName.setText(stream.userName);
            viewHolder.contactName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contactName.setVisibility(View.GONE);
            // A missing name hides the avatar too, overriding the VISIBLE set just above.
            viewHolder.contactImage.setVisibility(View.GONE);
        }

        // Show the duration
        viewHolder.durationText.setText(AccountUtils.formatTime(stream.duration));

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Appends in list order only; the RecyclerView redraws only after the caller sends a change
     * notification.
     */
    public final void addItems(List<Stream> list) {
        items.addAll(list);
    }

    /**
     * Looks each child view up once per card, so binding does not repeat findViewById.
     */
    public final class StreamViewHolder extends RecyclerView.ViewHolder {
        final View cardView;
        public final ImageView thumbnailImage;
        public final ImageView contactImage;
        public final TextView contactName;
        public final TextView shareButton;
        public final TextView headerText;
        public final TextView liveStatus;
        public final TextView location;
        public final TextView viewCount;
        public final TextView timeText;
        public final TextView durationText;
        public final ImageButton playButton;
        public final TextView commentCount;
        private final TextView likeCount;
        private final View thumbnailContainer;
        private final View userInfoBand;

        StreamViewHolder(View cardView) {
            super(cardView);
            this.cardView = cardView;
            // Each cast assumes card_stream declares that id with a matching view type.
            thumbnailImage = (ImageView)cardView.findViewById(R.id.card_thumbnail_image);
            contactImage = (ImageView)cardView.findViewById(R.id.contactImageView);
            contactName = (TextView)cardView.findViewById(R.id.contactNameTextView);
            shareButton = (TextView)cardView.findViewById(R.id.share_button);
            headerText = (TextView)cardView.findViewById(R.id.textViewHeader);
            liveStatus = (TextView)cardView.findViewById(R.id.streamLiveStatus);
            location = (TextView)cardView.findViewById(R.id.streamLocation);
            viewCount = (TextView)cardView.findViewById(R.id.streamViewCount);
            timeText = (TextView)cardView.findViewById(R.id.streamTime);
            durationText = (TextView)cardView.findViewById(R.id.textViewDuration);
            playButton = (ImageButton)cardView.findViewById(R.id.play_video_button);
            commentCount = (TextView)cardView.findViewById(R.id.stream_comment_count);
            likeCount = (TextView)cardView.findViewById(R.id.stream_liked_count);
            thumbnailContainer = cardView.findViewById(R.id.thumbnail_image_container);
            userInfoBand = cardView.findViewById(R.id.user_info_band);
        }
    }

    private View.OnClickListener likeCommentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Stream stream = null;
            switch (v.getId()) {
                case R.id.stream_liked_count:
                    stream = (Stream) v.getTag();
                    // Toggles the like: liked 1 with count 5 becomes liked -1 with count 4, and
                    // liked 0 or -1 with count 5 becomes liked 1 with count 6. The Stream in items
                    // is changed in place, so later rebinds show the new state.
                    if (stream.liked == 1) {
                        stream.liked = -1;
                        stream.likeCount -= 1;
                    } else {
                        stream.liked = 1;
                        stream.likeCount += 1;
                    }
                    TextView textCount = (TextView) v;
                    // Here a count of zero shows as "0", whereas onBindViewHolder shows zero as an
                    // empty label.
                    textCount.setText(String.valueOf(stream.likeCount));
                    AccountUtils.animateLikeButton(stream.liked, true,textCount);

                    // Sends the video id and the new liked value as strings, e.g. "abc" and "-1",
                    // after the on-screen state has already changed.
                    new RegisterFeedbackTask(null, activity).execute(stream.videoId, String.valueOf(stream.liked));
                    break;
                case R.id.stream_comment_count:
                    stream = (Stream) v.getTag();
                    // Comments load only when the host implements CommentListener; otherwise the
                    // tap does nothing.
                    if (activity instanceof CommentListener)
                        ((CommentListener) activity).loadComments(stream.videoId);
                    break;
                default:
                    break;
            }
        }
    };

}
