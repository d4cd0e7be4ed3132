/*
 * Backs an autocomplete box with contacts. The filter searches the static
 * ContactShareFragment.cachedContacts on a worker thread and publishes the matches into results on
 * the UI thread; getCount, getItem and getView then read results. loadFallbackContacts builds its
 * list from the device's accounts.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the contact search box: the loaded contacts whose name or email contains the
 * typed text.
 */
public final class ContactAdapter extends BaseAdapter implements Filterable {
    final Context context;
    /**
     * Starts empty and is only ever replaced by each published filter result, never edited.
     */
    private List<ContactsData.Contact> results = new ArrayList<>();

    public ContactAdapter(FragmentActivity activity) {
        this.context = activity;
    }

    /**
     * True when a contact in the list has this email.
     */
    static boolean containsEmail(List<ContactsData.Contact> list, String email) {
        // Linear scan. A contact with a null email never matches, and neither does a null email
        // argument.
        for (ContactsData.Contact contact : list) {
            if (contact.email != null && contact.email.equals(email)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Contacts kept by the app from earlier; this version keeps none, so the device list is used.
     */
    ArrayList<ContactsData.Contact> loadSavedContacts() {
        return null;
    }

    /**
     * Used when the address book has no contact with an email: the mail accounts on the device.
     */
    ArrayList<ContactsData.Contact> loadFallbackContacts() {
        ArrayList<ContactsData.Contact> list = new ArrayList<>();
        try {
            for (Account account : AccountManager.get(context).getAccounts()) {
                // Only account names containing an @ are taken, each once; e.g. one address held
                // by two account types gives one contact, with the address as both name and email.
                if (account.name.contains("@") && !containsEmail(list, account.name)) {
                    list.add(new ContactsData.Contact(account.name, account.name, ""));
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public final int getCount() {
        return results.size();
    }

    @Override
    public final ContactsData.Contact getItem(int position) {
        return results.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they change whenever a new filter result is published.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the passed row when there is one and inflates the two-line platform layout only
        // when needed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ContactsData.Contact contact = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.email);
        return convertView;
    }

    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<ContactsData.Contact> found = new ArrayList<>();
                // Reads the static cache live. If nothing has been loaded or the text is null, the
                // result is empty, which clears the suggestions.
                ArrayList<ContactsData.Contact> all = ContactShareFragment.cachedContacts;
                if (constraint != null && all != null) {
                    // Matching is a case-insensitive substring test on name or email, e.g. "ann"
                    // matches a contact named Joanna.
                    String text = constraint.toString().toLowerCase(Locale.getDefault());
                    for (ContactsData.Contact contact : all) {
                        if ((contact.name != null && contact.name.toLowerCase(Locale.getDefault()).contains(text))
                                || (contact.email != null && contact.email.toLowerCase(Locale.getDefault()).contains(text))) {
                            found.add(contact);
                        }
                    }
                }
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // Runs on the UI thread, so the list swap and the notify happen together.
                results = (List<ContactsData.Contact>) filterResults.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The name, not the email, is the text placed in the box when a suggestion is
                // chosen.
                return ((ContactsData.Contact) resultValue).name;
            }
        };
    }
}
