package unnamed;

/**
 * Told the outcome of a sign-in once the server has registered the user.
 */
public interface SignInCallbacks {

    /**
     * @param result nonzero when the sign-in succeeded, 0 when it failed
     */
    void onLoginResult(int result);
}
