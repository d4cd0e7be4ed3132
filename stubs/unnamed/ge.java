/* Stand-in for the Facebook SDK's FacebookCallback (not served in this shape). */
package unnamed;

/**
 * a(result) = onSuccess, f() = onCancel, a(gg) = onError.
 */
public interface ge<T> {

    void a(T result);

    void f();

    void a(gg error);
}
