/*
 * Shows a dialog for picking contacts, either to share a live stream with or to invite to follow.
 * onCreateView either lists all contacts, loaded in the background by ContactLoadThread into the
 * static cachedContacts and shown by ContactListUpdater, or, when a selection already exists,
 * shows just that selection; the search box adds picks to the selection. The selectedContacts map
 * is the state that the checkboxes, the toggle and remove listeners, the title and the OK and
 * Cancel handling all read or change. OK starts a share or invite task chosen by mode, and OK or
 * Cancel may pass the selection to the activity if it is a SelectionReceiver.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleza.R;
import com.fenleza.base.BaseActivity;
import com.fenleza.listeners.IAsyncTaskListener;
import com.fenleza.view.DelayedAutoCompleteTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ContactShareFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so contacts loaded once are kept and reused by every later dialog; null means not
     * loaded yet, and that is what makes ContactLoadThread query again.
     */
    static ArrayList<ContactsData.Contact> cachedContacts = null;
    /**
     * Current selection; the toggle, search and remove handlers key it by contact.getKey(), while
     * select-all keys it by email.
     */
    public HashMap<String, ContactsData.Contact> selectedContacts;
    public String subtitle;
    public String title;
    RecyclerView gridView;
    ContactsData listAdapter;
    DelayedAutoCompleteTextView searchView;
    ContactAdapter searchAdapter;
    ProgressBar progressBar;
    RecyclerView selectedList;
    CheckBox selectAllCheckBox;
    View emptyView;
    public boolean shareStream;
    /**
     * 0 shares a stream and 1 sends follow invites; with any other value, OK with a selection does
     * nothing.
     */
    public int mode;
    public int profileId;
    private AnalyticsTracker tracker;
    private Dialog dialog;
    private TextView titleView;
    private TextView subtitleView;
    private String streamUrl;
    private String streamName;
    private LinearLayoutManager layoutManager;
    private RemoveContactListener removeListener;

    public ContactShareFragment() {
        selectedContacts = new HashMap<>();
        shareStream = true;
        mode = 0;
        profileId = 0;
    }

    /**
     * Joins the non-empty emails with commas, in the map's iteration order. An empty map gives
     * null and a map with no emails gives an empty string; for emails "a" and "b" the loop builds
     * "a,b," and the trailing comma is cut, giving "a,b".
     */
    public static String joinEmails(Map<String, ContactsData.Contact> contacts) {
        String result = null;
        if (contacts.size() > 0) {
            result = "";
            for (ContactsData.Contact c : contacts.values()) {
                if (c.email != null && c.email.length() > 0) {
                    result += c.email + ",";
                }
            }
            if (result.length() > 0) {
                result = result.substring(0,
                        result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Works like joinEmails but with ids and skips id 0: ids 5 and 7 give "5,7", an empty map
     * gives null, and a map of only zero ids gives an empty string.
     */
    public static String joinIds(Map<String, ContactsData.Contact> contacts) {
        String result = null;
        if (contacts.size() > 0) {
            result = "";
            for (ContactsData.Contact c : contacts.values()) {
                if (c.id != 0) {
                    result += c.id + ",";
                }
            }
            if (result.length() > 0) {
                result = result.substring(0,
                        result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Created on first use, so the tracker is built with whatever activity the fragment is
     * attached to at that moment.
     */
    final AnalyticsTracker getTracker() {
        if (tracker == null) {
            tracker = new AnalyticsTracker(getActivity());
        }
        return tracker;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The keys read here must match those written in onSaveInstanceState; a missing key leaves
        // the value set by the constructor or by the caller.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("SELECTED_CONTACTS")) {
                selectedContacts = (HashMap<String, ContactsData.Contact>) savedInstanceState
                        .getSerializable("SELECTED_CONTACTS");
            }
            if (savedInstanceState.containsKey("DIALOG_TITLE")) {
                title = savedInstanceState.getString("DIALOG_TITLE");
            }
            if (savedInstanceState.containsKey("DIALOG_SUBTITLE")) {
                subtitle = savedInstanceState.getString("DIALOG_SUBTITLE");
            }
            if (savedInstanceState.containsKey("PROFILE_ID")) {
                profileId = savedInstanceState.getInt("PROFILE_ID");
            }
            if (savedInstanceState.containsKey("SHARE_STREAM")) {
                shareStream = savedInstanceState.getBoolean("SHARE_STREAM");
            }
            if (savedInstanceState.containsKey("FRAGMENT_MODE")) {
                mode = savedInstanceState.getInt("FRAGMENT_MODE");
            }
            if (savedInstanceState.containsKey("STREAM_NAME")) {
                streamName = savedInstanceState.getString("STREAM_NAME");
            }
            if (savedInstanceState.containsKey("STREAM_URL")) {
                streamUrl = savedInstanceState.getString("STREAM_URL");
            }
        }
        final View v = inflater.inflate(R.layout.contact_grid_and_list_view,
                container, false);
        final DelayedAutoCompleteTextView auto = (DelayedAutoCompleteTextView) v
                .findViewById(R.id.auto_complete_search_edit_text);
        ProgressBar pb = (ProgressBar) v
                .findViewById(R.id.auto_complete_loading_indicator);
        auto.setLoadingIndicator(pb);
        searchView = auto;
        gridView = (RecyclerView) v.findViewById(R.id.gridview);
        gridView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        gridView.setLayoutManager(layoutManager);
        selectedList = (RecyclerView) v
                .findViewById(R.id.selectedContactList);
        selectedList.setHasFixedSize(true);
        final LinearLayoutManager layoutManager2 = new LinearLayoutManager(
                getActivity());
        selectedList.setLayoutManager(layoutManager2);

        emptyView = v.findViewById(R.id.empty_contact_list);
        selectAllCheckBox = (CheckBox) v
                .findViewById(R.id.select_all_checkbox);
        // Select-all marks every row in listAdapter and adds it to the selection; unchecking
        // clears the whole selection map, not only the listed rows.
        selectAllCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        int count = listAdapter.getItemCount();
                        for (int position = 0; position < count; position++) {
                            ContactsData.Contact item = listAdapter.contacts
                                    .get(position);
                            item.selected = isChecked;
                            if (isChecked) {
                                selectedContacts.put(item.email, item);
                            }
                        }
                        if (!isChecked) {
                            selectedContacts.clear();
                        }
                        listAdapter.notifyDataSetChanged();
                        updateTitle();
                    }
                });

        titleView = (TextView) v.findViewById(R.id.view_title);
        // title and subtitle may have been set by the caller or restored; the default strings
        // apply only when they are null.
        if (title == null) {
            title = getString(R.string.share);
        }
        titleView.setText(title);
        subtitleView = (TextView) v.findViewById(R.id.view_subtitle);
        if (subtitle == null) {
            subtitle = getString(R.string.choose_contacts_to_share_live_stream);
        }
        subtitleView.setText(subtitle);

        // The loading spinner; ContactListUpdater hides it after loading, and the selected-list
        // branch hides it at once.
        progressBar = (ProgressBar) v.findViewById(android.R.id.empty);
        v.findViewById(R.id.cancel_button).setOnClickListener(this);
        v.findViewById(R.id.ok_button).setOnClickListener(this);

        // getDialog() is null when the fragment is not shown as a dialog; updateTitle checks this
        // field to decide whether to touch the title.
        dialog = getDialog();
        if (dialog != null) {
            // requestFeature has to run before the dialog's content is set, which is why it is
            // called during view creation.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
        }
        removeListener = new RemoveContactListener();
        searchAdapter = new ContactAdapter(getActivity());
        // With no prior selection, the full contact list is shown and filled in the background;
        // the Handler is created on the thread running onCreateView, so ContactListUpdater runs
        // there too.
        if (selectedContacts == null || selectedContacts.size() == 0) {
            listAdapter = new ContactsData(getActivity());
            listAdapter.toggleListener = new ContactToggleListener() {

                @Override
                public void onContactToggled(Boolean isAdded,
                                             ContactsData.Contact contact) {
                    if (isAdded) {
                        selectedContacts.put(contact.getKey(), contact);
                    } else {
                        selectedContacts.remove(contact.getKey());
                    }
                    updateTitle();
                }
            };
            gridView.setAdapter(listAdapter);
            new ContactLoadThread(this, new Handler()).start();
        } else {
            listAdapter = new ContactsData(getActivity(), (byte) 0);
            selectedList.setAdapter(listAdapter);
            selectedList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
            listAdapter.removeClickListener = removeListener;
            listAdapter.setContacts(selectedContacts.values());
            updateTitle();
        }

        searchView.setAdapter(searchAdapter);
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Kept per listener, so the switch from the full grid to the selected list happens
            // once, on the first new pick from search.
            private boolean firstSelection = true;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int size = selectedContacts.size();
                final ContactsData.Contact item = searchAdapter.getItem(position);
                boolean isSelected = false;
                for (int i = 0; i < size; i++) {
                    if (selectedContacts.containsKey(item.getKey())) {
                        isSelected = true;
                        break;
                    }
                }
                // A contact already in the selection is not added again; in either case the search
                // text is cleared below.
                if (!isSelected) {
                    // On the first pick, the view swaps to a list of only the selected contacts,
                    // seeded with what was already chosen before the new item is appended.
                    if (firstSelection) {
                        firstSelection = false;
                        listAdapter = new ContactsData(getActivity(), (byte) 0);
                        selectedList.setAdapter(listAdapter);
                        selectedList.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                        selectAllCheckBox.setVisibility(View.GONE);
                        listAdapter.removeClickListener = removeListener;
                        listAdapter.setContacts(selectedContacts.values());
                    }
                    selectedContacts.put(item.getKey(), item);
                    listAdapter.contacts.add(item);
                    listAdapter.notifyItemInserted(listAdapter.contacts.size() - 1);
                    listAdapter.notifyDataSetChanged();
                    updateTitle();
                }
                searchView.setText("");
            }
        });
        getTracker().sendEvent("onCreateView", "Contact view fragment onCreateView is called");
        return v;
    }

    /**
     * Shows the contact_selected plural for the selection size, so size 3 picks the plural form
     * with 3 as its argument; an empty selection restores the plain title, and without a dialog
     * the title is left alone.
     */
    private void updateTitle() {
        int size = selectedContacts.size();
        if (dialog != null) {
            if (size > 0) {
                titleView.setText(getResources().getQuantityString(
                        R.plurals.contact_selected, size, size));
            } else {
                titleView.setText(title);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                // OK with an empty selection goes to the else branch, which still notifies the
                // receiver, with the empty map.
                if (selectedContacts.size() > 0) {
                    if (mode == 0) {
                        // With shareStream false, mode 0 only hands the selection to the receiver
                        // and starts no task.
                        if (shareStream) {
                            String contactIds = joinIds(selectedContacts);
                            String contactEmails = joinEmails(selectedContacts);
                            getTracker().sendEvent(
                                    "onClick",
                                    "Contacts ("
                                            + selectedContacts.size()
                                            + ") selected to share stream");

                            // The listener stays null when the activity is not a BaseActivity, and
                            // the task is started anyway.
                            IAsyncTaskListener listener = null;
                            if (getActivity() instanceof BaseActivity) {
                                BaseActivity activity = (BaseActivity) getActivity();
                                listener = activity.createTaskListener();
                            }
                            ShareStreamTask shareStreamTask = new ShareStreamTask(
                                    listener, getActivity());
                            // The arguments go in the order name, URL, emails, ids; streamName and
                            // streamUrl come from setStreamInfo or from saved state and may be
                            // null.
                            shareStreamTask.execute(streamName, streamUrl,
                                    contactEmails, contactIds);
                        }
                        notifySelectionReceiver();
                        dismiss();
                    } else if (mode == 1) {
                        String contactEmails = joinEmails(selectedContacts);
                        getTracker().sendEvent(
                                "onClick",
                                selectedContacts.size()
                                        + " contacts selected to follow");
                        String username = AccountUtils.getUserName(getActivity());
                        IAsyncTaskListener listener = null;
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            listener = activity.createTaskListener();
                        }
                        FollowInviteTask followTask = new FollowInviteTask(
                                listener, getActivity());

                        String subject = getActivity().getString(
                                R.string.invite_user_to_follow_mail_subject);
                        // Replaces every USERNAME placeholder in the subject with the user's name;
                        // the body gets the same treatment below.
                        subject = subject.replace("USERNAME", username);

                        String body = getActivity().getString(
                                R.string.invite_user_to_follow_mail_message);
                        body = body.replace("USERNAME", username);
                        followTask.execute(contactEmails, subject, body);
                        dismiss();
                    }
                } else {
                    notifySelectionReceiver();
                    Toast.makeText(getActivity(), getResources().getString(R.string.selected_no_one),
                            Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;
            case R.id.cancel_button:
                // Clearing first means the receiver is told that nothing was chosen.
                selectedContacts.clear();
                notifySelectionReceiver();
                dismiss();
                break;
        }
    }

    /**
     * Only activities that implement SelectionReceiver get the result, and they receive the
     * fragment's own map, not a copy.
     */
    private void notifySelectionReceiver() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SelectionReceiver) {
            SelectionReceiver receiver = (SelectionReceiver) activity;
            receiver.onContactsSelected(selectedContacts);
        }
    }

    /**
     * Should be called before OK in share mode, because the share task reads these fields; they
     * survive recreation through onSaveInstanceState.
     */
    public final void setStreamInfo(String streamName, String streamUrl) {
        this.streamName = streamName;
        this.streamUrl = streamUrl;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Every value written here is read back in onCreateView under the same key, so any new
        // state needs changes on both sides.
        super.onSaveInstanceState(outState);
        outState.putSerializable("SELECTED_CONTACTS", selectedContacts);
        outState.putString("DIALOG_TITLE", title);
        outState.putString("DIALOG_SUBTITLE", subtitle);
        outState.putInt("PROFILE_ID", profileId);
        outState.putBoolean("SHARE_STREAM", shareStream);
        outState.putInt("FRAGMENT_MODE", mode);
        outState.putString("STREAM_NAME", streamName);
        outState.putString("STREAM_URL", streamUrl);
    }

    /**
     * isAdded is true when the contact was added to the selection and false when it was removed.
     */
    public interface ContactToggleListener {
        void onContactToggled(Boolean isAdded, ContactsData.Contact contact);
    }

    /**
     * Used on rows of the selected list; the row view's tag must hold its ContactsData.Contact,
     * which is then removed from both the list and the selection.
     */
    public final class RemoveContactListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            ContactsData.Contact item = (ContactsData.Contact) v.getTag();
            item.selected = false;
            listAdapter.contacts.remove(item);
            listAdapter.notifyDataSetChanged();
            selectedContacts.remove(item.getKey());
            updateTitle();
        }
    }
}
