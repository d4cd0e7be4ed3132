/*
 * Shows Contact objects in a RecyclerView in one of two modes fixed at construction. In picking
 * mode, a checkbox writes selected and reports to toggleListener. In the selected-list mode, a
 * remove button passes the contact to removeClickListener through its tag. The list itself is
 * replaced through setContacts.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleza.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Contact rows for ContactShareFragment: the full list with a checkbox per row, or the selected
 * list with a remove button per row.
 */
public final class ContactsData extends RecyclerView.Adapter<ContactsData.ContactHolder> {
    /**
     * setContacts replaces this with a copy and notifies the view; assigning it directly skips the
     * notify.
     */
    public ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Either listener may be null: a null toggleListener is skipped, and a null
     * removeClickListener leaves the button with no click action.
     */
    ContactShareFragment.ContactToggleListener toggleListener;
    View.OnClickListener removeClickListener;
    private final FragmentActivity activity;
    private final boolean selectedList;

    public ContactsData(FragmentActivity activity) {
        this.activity = activity;
        this.selectedList = false;
    }

    /**
     * The selected list: each row has a remove button instead of a checkbox.
     */
    public ContactsData(FragmentActivity activity, byte mode) {
        this.activity = activity;
        this.selectedList = true;
    }

    public final void setContacts(Collection<Contact> list) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // adapter; row order is the collection's iteration order.
        contacts = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public final ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contact_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(final ContactHolder holder, int position) {
        final Contact contact = contacts.get(position);
        holder.name.setText(contact.name);
        holder.email.setText(contact.email);
        // A null or empty photoUri shows the placeholder directly, and a URI that fails to load
        // falls back to the same image.
        if (contact.photoUri != null && contact.photoUri.length() > 0) {
            ImageLoader.with(activity).load(contact.photoUri).error(R.drawable.ic_contact_picture_2)
                    .transform(new CircleTransformation()).into(holder.photo, null);
        } else {
            holder.photo.setImageResource(R.drawable.ic_contact_picture_2);
        }
        // The old listener is removed before setChecked; otherwise a recycled row would report its
        // previous contact as toggled while being rebound.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(contact.selected);
        holder.checkBox.setVisibility(selectedList ? View.GONE : View.VISIBLE);
        holder.removeButton.setVisibility(selectedList ? View.VISIBLE : View.GONE);
        // The tag tells the shared remove listener which contact the button belongs to.
        holder.removeButton.setTag(contact);
        holder.removeButton.setOnClickListener(removeClickListener);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                contact.selected = isChecked;
                if (toggleListener != null) {
                    toggleListener.onContactToggled(isChecked, contact);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return contacts.size();
    }

    /**
     * One address-book entry or app user. id is the app user id, 0 for a plain contact.
     */
    public static class Contact implements Serializable {
        public String name;
        public String email;
        public String photoUri;
        public int id;
        /**
         * Checkbox state, written by the row's listener and read back on every bind so recycled
         * rows show it correctly.
         */
        public boolean selected;

        public Contact(String name, String email, String photoUri) {
            this.name = name;
            this.email = email;
            this.photoUri = photoUri;
        }

        /**
         * The selection map's key; select-all keys the map by email, so this is the email too.
         */
        public final String getKey() {
            return email;
        }
    }

    /** The views of one contact row. */
    static final class ContactHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView email;
        final ImageView photo;
        final CheckBox checkBox;
        /**
         * Both controls are looked up in every row; onBindViewHolder shows one and hides the other
         * according to the mode.
         */
        final View removeButton;

        ContactHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.contact_name);
            email = (TextView) view.findViewById(R.id.contact_email);
            photo = (ImageView) view.findViewById(R.id.contact_photo);
            checkBox = (CheckBox) view.findViewById(R.id.contact_checkbox);
            removeButton = view.findViewById(R.id.contact_remove_button);
        }
    }
}
