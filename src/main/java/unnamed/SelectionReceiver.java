/*
 * Callback receiving the chosen contacts as a HashMap of ContactsData.Contact values keyed by
 * String.
 */
package unnamed;

import java.util.HashMap;

/**
 * Implemented by a host activity that wants the contacts picked in ContactShareFragment.
 */
public interface SelectionReceiver {
    void onContactsSelected(HashMap<String, ContactsData.Contact> contacts);
}
