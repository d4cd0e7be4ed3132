/*
 * RecyclerView adapter over the public items and selectedIds lists. The host activity supplies
 * three listeners that are attached once when a row is created; onBindViewHolder tags the row and
 * its toggle button with the row's Butterflypi so those listeners can tell which device was
 * touched. Each bind also sets the checked state, the texts and a status chosen by priority.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenleza.R;
import com.fenleza.objects.Butterflypi;
import com.fenleza.view.CheckableLayout;

import java.util.ArrayList;

/**
 * Binds the user's Butterfly PI devices to pi_item rows. A Butterflypi carries name (title),
 * address (summary), device code (author), online (deleted), streaming (pinned), starting (read)
 * and id (count). Every clickable view of a row gets the row's Butterflypi as tag.
 */
public final class PIsAdapter extends RecyclerView.Adapter<PIsAdapter.PIViewHolder> {

    /**
     * Read directly when binding and counting, so changes need the adapter notified.
     */
    public ArrayList<Butterflypi> items = new ArrayList<Butterflypi>();
    /**
     * Ids (count) of the rows shown as checked.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    private final Activity activity;
    private final View.OnClickListener toggleStreamingListener;
    private final View.OnClickListener openStreamListener;
    private final View.OnLongClickListener selectionListener;

    public PIsAdapter(Activity activity, View.OnClickListener toggleStreamingListener,
                      View.OnClickListener openStreamListener, View.OnLongClickListener selectionListener) {
        this.activity = activity;
        this.toggleStreamingListener = toggleStreamingListener;
        this.openStreamListener = openStreamListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public PIViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, as RecyclerView expects.
        final View view = LayoutInflater.from(activity).inflate(R.layout.pi_item, parent, false);
        // The whole row opens the stream on click and starts selection on long click; both
        // listeners read the row's tag.
        view.setOnClickListener(openStreamListener);
        view.setOnLongClickListener(selectionListener);
        final PIViewHolder holder = new PIViewHolder(view);
        holder.toggleButton.setOnClickListener(toggleStreamingListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(PIViewHolder holder, int position) {
        final Butterflypi item = items.get(position);
        holder.itemView.setTag(item);
        // The toggle button gets its own tag because its click reaches the listener with the
        // button as the view, not the row.
        holder.toggleButton.setTag(item);
        ((CheckableLayout) holder.itemView).setChecked(selectedIds.contains(item.deviceId));
        holder.title.setText(item.name);
        holder.address.setText(item.address);
        holder.code.setText(item.deviceCode);
        // getRelativeTimeSpanString measures from now, so the text is relative to the moment of
        // binding and stays until the row is bound again.
        holder.date.setText(DateUtils.getRelativeTimeSpanString(item.time.getTime()));
        // The same rules as the fragment's toggle listener: nothing happens while starting.
        if (item.starting) {
            holder.status.setText(R.string.pi_status_starting);
        } else if (item.streaming) {
            // Checked only when not starting, so a device both starting and streaming shows as
            // starting, and an offline device that is streaming still shows as streaming.
            holder.status.setText(R.string.pi_status_streaming);
        } else if (!item.online) {
            holder.status.setText(R.string.pi_status_offline);
        } else {
            holder.status.setText(R.string.pi_status_idle);
        }
        // The label follows streaming alone, so an offline device that is not streaming still
        // offers start.
        holder.toggleButton.setText(item.streaming ? R.string.pi_stop_streaming : R.string.pi_start_streaming);
        // Disabled only while starting, so a row bound again after starting ends becomes clickable
        // once more.
        holder.toggleButton.setEnabled(!item.starting);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Views of one pi_item row.
     */
    public static final class PIViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView address;
        final TextView code;
        final TextView status;
        final TextView date;
        final Button toggleButton;

        PIViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.pi_title);
            address = (TextView) view.findViewById(R.id.pi_address);
            code = (TextView) view.findViewById(R.id.pi_code);
            status = (TextView) view.findViewById(R.id.pi_status);
            date = (TextView) view.findViewById(R.id.pi_date);
            toggleButton = (Button) view.findViewById(R.id.pi_toggle);
        }
    }
}
