/* Stand-in for a type of the networking/collection library the sources came with (not among the sources): the members its users call. */
package unnamed;

import java.io.Serializable;

/**
 * A list value wrapped together with its owner.
 */
public class ExternalizableItem implements Cloneable, Serializable {

    private ItemOwner owner;
    private Object value;

    public void setOwner(ItemOwner owner) {
        this.owner = owner;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
