/*
 * Loads contacts off the main thread into the static cache shared by all ContactShareFragment
 * instances, then posts a ContactListUpdater through the given handler so the views change on the
 * handler's thread. The load only happens while the cache is null; later runs reuse the cache and
 * just clear the selection flags.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import java.util.ArrayList;

final class ContactLoadThread extends Thread {
    final ContactShareFragment fragment;
    final Handler handler;

    ContactLoadThread(ContactShareFragment fragment, Handler handler) {
        super();
        this.fragment = fragment;
        this.handler = handler;
    }

    @Override
    public final void run() {
        ArrayList<ContactsData.Contact> list = null;
        if (ContactShareFragment.cachedContacts == null) {
            ContactsData.Contact contact;
            // The cache is first seeded from the saved contacts, which may be null; the query
            // results are appended to it below.
            ContactShareFragment.cachedContacts = fragment.searchAdapter.loadSavedContacts();
            ContactAdapter adapter = fragment.searchAdapter;
            Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String[] projection = new String[]{"_id", "data1", "photo_thumb_uri", "display_name", "has_phone_number"};
            // Only email rows whose contact has a phone number are read, and they come back sorted
            // by display name.
            String where = "has_phone_number > 0";
            Cursor cursor = adapter.context.getContentResolver().query(uri, projection, where, null, "display_name");
            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs and the list stays empty.
                cursor.moveToFirst();
                int nameColumn = cursor.getColumnIndex("display_name");
                int photoColumn = cursor.getColumnIndex("photo_thumb_uri");
                int emailColumn = cursor.getColumnIndex("data1");
                String photoUri;
                String email;
                String name;

                list = new ArrayList<ContactsData.Contact>();
                while (!cursor.isAfterLast()) {
                    email = cursor.getString(emailColumn);
                    name = cursor.getString(nameColumn);
                    photoUri = "";
                    // getColumnIndex returns -1 when the column is missing, and the photo then
                    // stays an empty string.
                    if (photoColumn != -1) {
                        photoUri = cursor.getString(photoColumn);
                    }
                    contact = new ContactsData.Contact(name, email, photoUri);
                    // The contact is added only when containsEmail reports its email absent from
                    // the list built so far.
                    if (!ContactAdapter.containsEmail(list, email)) {
                        list.add(contact);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }

            if (ContactShareFragment.cachedContacts == null) {
                ContactShareFragment.cachedContacts = new ArrayList<ContactsData.Contact>();
            }
            if (list != null && list.size() > 0) {
                ContactShareFragment.cachedContacts.addAll(list);
            } else {
                ArrayList<ContactsData.Contact> fallbackContacts = fragment.searchAdapter.loadFallbackContacts();
                if (fallbackContacts != null && fallbackContacts.size() > 0) {
                    ContactShareFragment.cachedContacts.addAll(fallbackContacts);
                }
            }
        }
        // The cache outlives any one dialog, so selection flags left by an earlier dialog are
        // cleared on every run.
        if (ContactShareFragment.cachedContacts != null) {
            for (ContactsData.Contact cached : ContactShareFragment.cachedContacts) {
                cached.selected = false;
            }
        }
        handler.post(new ContactListUpdater(this));
    }
}
