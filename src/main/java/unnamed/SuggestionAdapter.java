/*
 * Backs a list of mention suggestions with a list of User objects held by reference, not copied.
 * Count and items come straight from that list, and positions double as ids. getView fills one row
 * with the user's display name and a circular avatar. getSuggestion hands out the same User as a
 * Mentionable for the mention widget.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.R;
import com.fenleza.objects.User;
import com.linkedin.android.spyglass.mentions.Mentionable;

import java.util.List;

/**
 * Users offered for an @mention: avatar and display name per row.
 */
public final class SuggestionAdapter extends BaseAdapter {
    private final Context context;
    private final List<User> users;

    public SuggestionAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    /**
     * The return compiles only because User implements Mentionable; the object is the same one
     * getItem returns.
     */
    public Mentionable getSuggestion(int position) {
        return users.get(position);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a user if the list is reordered or
        // changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, so every field this method sets must be set again for
        // each position.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.suggestion_item, parent, false);
        User user = users.get(position);
        ((TextView) view.findViewById(R.id.suggestion_name)).setText(user.displayName);
        ImageLoader.with(context).load(user.avatar).placeholder(R.drawable.ic_contact_picture_2)
                .transform(new CircleTransformation()).into((ImageView) view.findViewById(R.id.suggestion_avatar), null);
        return view;
    }
}
