/* Replacement of a Google Analytics internal type (not served on any registry), written from the analytics files that use it. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The parts of one hit, one per type.
 */
public final class HitPayload {

    private final Map<Class<?>, Object> components = new HashMap<Class<?>, Object>();

    public HitPayload copy() {
        HitPayload copy = new HitPayload();
        copy.components.putAll(components);
        return copy;
    }

    public void addComponent(Object component) {
        components.put(component.getClass(), component);
    }

    /** The part of the given type, made empty when absent. */
    public <T> T getComponent(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            try {
                component = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot make " + type, e);
            }
            components.put(type, component);
        }
        return type.cast(component);
    }
}
