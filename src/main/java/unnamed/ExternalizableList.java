/*
 * A list that serializes its elements as a single array through Externalizable, and can rebuild
 * itself from either an array or a collection. When owner is set, each non-null element is written
 * as a copy of a per-value ExternalizableItem template that carries the owner and the value.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;

public class ExternalizableList extends ArrayList implements Externalizable {
    /**
     * Null means elements are written as they are. Once set, writeExternal wraps every non-null
     * element, and readExternal does not unwrap them.
     */
    public ItemOwner owner = null;

    public ExternalizableList() {
        super();
    }

    public ExternalizableList(int initialCapacity) {
        super(initialCapacity);
    }

    public ExternalizableList(final Collection c) {
        super(c);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        final Object o = in.readObject();
        // The stream may hold either form. Any other non-null object raises ClassCastException,
        // and null clears the list.
        Object[] values = o instanceof Collection ? ((Collection) o).toArray() : (Object[]) o;
        if (values != null) {
            if (this.size() > 0) {
                this.clear();
            }
            for (int i = 0; i < values.length; i++) {
                add(values[i]);
            }
        } else {
            this.clear();
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        if (owner == null) {
            out.writeObject(this.toArray());
        } else {
            Object[] values = this.toArray();
            if (values == null) {
                out.writeObject(null);
            } else {
                // wrap each value in a cloned item that carries the owner
                for (int i = 0; i < values.length; i++) {
                    Object value = values[i];
                    if (value == null) {
                        values[i] = null;
                    } else {
                        // A fresh clone for each element keeps the template returned by
                        // ItemFactory unchanged.
                        ExternalizableItem item = (ExternalizableItem) ItemFactory.templateFor(value).clone();
                        item.setOwner(owner);
                        item.setValue(value);
                        values[i] = item;
                    }
                }
                out.writeObject(values);
            }
        }
    }
}
