/*
 * Shows camera resolutions as single-choice rows in a dialog and reports the chosen one to the
 * host activity. The public fields hold the list, the auto-quality flags and the currently
 * selected size; onSaveInstanceState stores them and onCreateView restores them and feeds them to
 * the adapter before the ListView is built. ResolutionAdapter shows the list last-to-first, checks
 * the row matching the selected size while rendering, and labels row 0 as auto quality when that
 * flag is on. onItemClick maps the row back to a Point, works out whether the auto row was chosen,
 * passes both to the listener and logs an analytics event.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleza.R;

import java.util.ArrayList;

public final class CameraResolutionsDialogFragment extends DialogFragment
implements AdapterView.OnItemClickListener {
    /**
     * The adapter shows this list reversed, so its last element becomes row 0.
     */
    public ArrayList<Point> cameraResolutions;
    public boolean isAutoQuality;
    public boolean isAutoBandwidthUsable;
    public int selectedWidth;
    public int selectedHeight;
    /**
     * Built on first use in getLogger, since it needs the activity.
     */
    private AnalyticsTracker logger = null;
    private Dialog dialog;
    private ListView listView;
    public ResolutionAdapter adapter = new ResolutionAdapter();
    /**
     * Stays null unless the host activity implements CameraResolutionListener; clicks are then
     * only logged.
     */
    private CameraResolutionListener listener = null;

    /**
     * The keys written here must match the ones read back in onCreateView.
     */
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("CAMERA_RESOLUTIONS", cameraResolutions);
        outState.putBoolean("IS_AUTO_QUALITY", isAutoQuality);
        outState.putBoolean("AUTO_BANDWIDTH_USABLE", isAutoBandwidthUsable);
        outState.putInt("SELECTED_SIZE_WIDTH", selectedWidth);
        outState.putInt("SELECTED_SIZE_HEIGHT", selectedHeight);
    }

    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("CAMERA_RESOLUTIONS")) {
                this.cameraResolutions = (ArrayList) savedInstanceState.getSerializable("CAMERA_RESOLUTIONS");
            }

            if (savedInstanceState.containsKey("IS_AUTO_QUALITY")) {
                this.isAutoQuality = savedInstanceState.getBoolean("IS_AUTO_QUALITY");
            }

            if (savedInstanceState.containsKey("AUTO_BANDWIDTH_USABLE")) {
                this.isAutoBandwidthUsable = savedInstanceState.getBoolean("AUTO_BANDWIDTH_USABLE");
            }

            // The size is restored only when both keys exist, so a width is never paired with a
            // stale height.
            if (savedInstanceState.containsKey("SELECTED_SIZE_WIDTH") && savedInstanceState.containsKey("SELECTED_SIZE_HEIGHT")) {
                this.selectedWidth = savedInstanceState.getInt("SELECTED_SIZE_WIDTH");
                this.selectedHeight = savedInstanceState.getInt("SELECTED_SIZE_HEIGHT");
            }

            // getCount reads the adapter's list directly, so it must be set before the ListView
            // below asks for rows.
            this.adapter.update(this.cameraResolutions, this.isAutoQuality, this.isAutoBandwidthUsable);
        }

        View view = inflater.inflate(R.layout.layout_camera_resolutions, container, false);
        this.listView = (ListView) view.findViewById(R.id.camera_resolutions_listview);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
        // One row at a time stays checked.
        this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // getDialog is null when the fragment is used as a plain view rather than shown as a
        // dialog, so window setup is skipped then.
        this.dialog = this.getDialog();
        if (this.dialog != null) {
            this.dialog.setTitle(R.string.set_resolution);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent_white)));
            this.dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.getLogger().sendEvent("onCreateView", "Camera resolutions fragment onCreateView is called.");
        return view;
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is taken from the activity here, after it is attached, rather than in
        // onCreateView.
        if (this.getActivity() instanceof CameraResolutionListener) {
            this.listener = (CameraResolutionListener) this.getActivity();
        }
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row position is turned back into a list index by getResolution's reversal.
        Point selectedSize = this.adapter.getResolution(position);
        // The adapter reports this fixed id for the "auto quality" row
        boolean isAuto = this.adapter.getItemId(position) == 2131623940L;
        if (this.listener != null) {
            this.listener.onResolutionSelected(selectedSize, isAuto);
        }

        this.getLogger().sendEvent("onItemClick", "Camera resolution is changed to widht :" + selectedSize.x + " height: " + selectedSize.y + " auto quality: " + isAuto);
    }

    private AnalyticsTracker getLogger() {
        if (logger == null) {
            this.logger = new AnalyticsTracker(this.getActivity());
        }

        return logger;
    }

    public final class ResolutionAdapter extends BaseAdapter {
        /**
         * Null until update is called; getCount would fail on it.
         */
        ArrayList<Point> resolutions;
        private boolean autoQuality = false;
        private boolean autoBandwidthUsable = false;

        ResolutionAdapter() {
        }

        public final Object getItem(int position) {
            return this.getResolution(position);
        }

        /**
         * Only stores the new values; nothing here asks the list to redraw.
         */
        public final void update(ArrayList<Point> resolutions, boolean autoQuality, boolean isAutoBandwidthUsable) {
            this.resolutions = resolutions;
            this.autoQuality = autoQuality;
            this.autoBandwidthUsable = isAutoBandwidthUsable;
        }

        public final int getCount() {
            return this.resolutions.size();
        }

        // Items are shown in reverse order of the list
        public final Point getResolution(int position) {
            // With three resolutions, row 0 reads index 2 and row 2 reads index 0.
            return this.resolutions.get(this.getCount() - 1 - position);
        }

        public final long getItemId(int position) {
            // Row 0 gets the fixed id that onItemClick looks for when auto quality is on; other
            // rows use their position, so row 3 has id 3.
            return this.autoQuality && position == 0 ? 2131623940L : position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows store a ViewHolder as their tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(CameraResolutionsDialogFragment.this.getActivity())
                        .inflate(R.layout.simple_list_single_choice_item, null);
                viewHolder = new ViewHolder();
                viewHolder.label = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Point resolution = this.getResolution(position);
            // Only marks a match as checked; in single-choice mode checking one row clears the
            // previous one.
            if (resolution.x == CameraResolutionsDialogFragment.this.selectedWidth
                    && resolution.y == CameraResolutionsDialogFragment.this.selectedHeight) {
                CameraResolutionsDialogFragment.this.listView.setItemChecked(position, true);
            }

            String resolutionText = resolution.x + " x " + resolution.y;
            // The label replaces row 0's text, but the row is still backed by the last list entry,
            // so choosing it reports that entry's size with isAuto true.
            if (position == 0 && this.autoQuality) {
                resolutionText = CameraResolutionsDialogFragment.this.getString(R.string.auto_quality);
            }

            viewHolder.label.setText(resolutionText);
            return convertView;
        }

        public final class ViewHolder {
            public TextView label;
        }
    }
}
