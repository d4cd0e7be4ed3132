/*
 * RecyclerView adapter over a public list of Notification objects. onBindViewHolder stores each
 * row's Notification as the row view's tag, fills the text from describe and loads the actor's
 * round photo; one click listener shared by all rows reads the tag back to choose between
 * ProfileActivity and MediaPlayerActivity.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.MediaPlayerActivity;
import com.fenleza.ProfileActivity;
import com.fenleza.R;
import com.fenleza.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds notifications to notification_item rows. A follow opens the follower's profile, every
 * other kind opens its stream.
 */
public final class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so whoever changes it must notify the
     * adapter.
     */
    public List<Notification> items = new ArrayList<>();
    private final BaseActivity activity;

    public NotificationsAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * One instance serves all rows; the tag set in onBindViewHolder tells it which Notification a
     * recycled row currently shows.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Notification notification = (Notification) view.getTag();
            Intent intent;
            if (notification.type == Notification.TYPE_FOLLOW) {
                intent = new Intent(activity, ProfileActivity.class);
                intent.putExtra("PROFILE_ID", notification.userId);
            } else {
                intent = new Intent(activity, MediaPlayerActivity.class);
                // The same extra keys NotificationUtils.buildPendingIntent uses, so a row and a
                // push message open the player the same way.
                intent.putExtra("stream-name", notification.streamUrl);
                intent.putExtra("STREAM_NAME", notification.streamName);
            }
            activity.startActivity(intent);
        }
    };

    /**
     * The row text for one notification, from the same strings the push messages use.
     */
    private String describe(Notification n) {
        // A null actor name falls back to the somebody string so every case has an actor to
        // format.
        String actor = n.actorName != null ? n.actorName : activity.getString(R.string.somebody);
        switch (n.type) {
            case Notification.TYPE_LIKE:
                // For count 3 the plural other_count is picked and formatted with 2, then placed
                // between the actor and the stream name; a count of 1 or less uses the
                // single-liker string.
                if (n.count > 1) {
                    String others = activity.getResources().getQuantityString(R.plurals.other_count, n.count - 1, n.count - 1);
                    return String.format(activity.getString(R.string.have_liked_your_stream_with_name), actor, others, n.streamName);
                }
                return String.format(activity.getString(R.string.has_liked_your_stream_with_name), actor, n.streamName);
            case Notification.TYPE_MENTION:
                return String.format(activity.getString(R.string.mentioned_you_with_name_for_notif), actor, n.streamName);
            case Notification.TYPE_COMMENT:
                // This string is not passed to format: its %s is replaced by the stream name and
                // the actor is prefixed.
                return actor + ": " + activity.getString(R.string.new_comment_added_to).replace("%s", n.streamName);
            case Notification.TYPE_FOLLOW:
                return String.format(activity.getString(R.string.follows_you), actor);
            // Every type other than 0 to 3 is worded as a shared stream.
            default:
                return actor + " " + activity.getString(R.string.stream_shared_with_you) + ": " + n.streamName;
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        // The listener is attached once per created view, not on each bind.
        v.setOnClickListener(rowClickListener);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        Notification notification = items.get(position);
        holder.itemView.setTag(notification);
        holder.textView.setText(describe(notification));
        // The literal "null" counts as no image.
        if (notification.actorImageUrl != null && !notification.actorImageUrl.equals("null")) {
            // Shows the default contact picture while loading and on error, with the loaded photo
            // cropped round by CircleTransformation.
            ImageLoader.with(activity).load(notification.actorImageUrl).placeholder(R.drawable.ic_contact_picture_2)
                    .transform(new CircleTransformation()).error(R.drawable.ic_contact_picture_2).into(holder.photoView, null);
        } else {
            // Setting the default here keeps a recycled view from showing the previous row's
            // photo.
            holder.photoView.setImageResource(R.drawable.ic_contact_picture_2);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views of one notification row.
     */
    static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        final ImageView photoView;
        final TextView textView;

        NotificationViewHolder(View v) {
            super(v);
            photoView = (ImageView) v.findViewById(R.id.notification_photo_view);
            textView = (TextView) v.findViewById(R.id.notification_text_view);
        }
    }
}
