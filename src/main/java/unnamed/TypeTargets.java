/*
 * Annotation kept at runtime, so reflection can read its list of target classes.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeTargets {
    Class<?>[] targets();
}
