/*
 * Binds CommentItem objects to RecyclerView rows. The list is owned here and changed only through
 * addItem, addItems, removeItem and clear, each of which sends the matching notify call. Rows are
 * inflated from layoutId, and avatars go through ImageLoader with a circle crop.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows. Each row view carries its CommentItem as its tag and the long-click listener.
 * addItem puts a new comment first; pages from the server are added with addItems.
 */
public final class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
    /**
     * Must be set before the first row is created, since onCreateViewHolder inflates whatever id
     * it holds at that moment.
     */
    public int layoutId;
    private final Context context;
    private final View.OnLongClickListener longClickListener;
    private final List<CommentItem> items = new ArrayList<CommentItem>();

    public CommentAdapter(Context context, View.OnLongClickListener longClickListener) {
        this.context = context;
        this.longClickListener = longClickListener;
    }

    /** The views of one comment row. */
    static final class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView text;
        final TextView time;

        CommentHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.comment_avatar);
            name = (TextView) view.findViewById(R.id.comment_user_name);
            text = (TextView) view.findViewById(R.id.comment_text);
            time = (TextView) view.findViewById(R.id.comment_time);
        }
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // One shared listener serves all rows; it can find the comment through the view's tag,
        // which onBindViewHolder sets.
        view.setOnLongClickListener(longClickListener);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        CommentItem item = items.get(position);
        // The tag is reset on every bind because recycled views move between comments.
        holder.itemView.setTag(item);
        // The null checks let layoutId name layouts that lack some of these views.
        if (holder.name != null) holder.name.setText(item.userName);
        if (holder.text != null) holder.text.setText(item.text);
        // item.time is read as epoch milliseconds and shown relative to now, e.g. "5 minutes ago".
        if (holder.time != null) holder.time.setText(DateUtils.getRelativeTimeSpanString(item.time));
        if (holder.avatar != null) {
            ImageLoader.with(context).load(item.avatarUrl).placeholder(R.drawable.ic_contact_picture_2)
                    .transform(new CircleTransformation()).into(holder.avatar, null);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(CommentItem item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * position is the list index for the page, e.g. items.size() appends older comments after
     * those shown.
     */
    public void addItems(int position, List<CommentItem> newItems) {
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public void removeItem(CommentItem item) {
        // CommentItem keeps Object's equals, so only the same instance is found; a copy with equal
        // fields is not removed.
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
