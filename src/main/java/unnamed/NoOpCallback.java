/*
 * Implements CallbackInterface without adding any members of its own.
 */
package unnamed;

public final class NoOpCallback implements CallbackInterface {
}
