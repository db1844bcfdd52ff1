// Stand-in for the sign-in service (not rebuilt): what a sign-in client is told.
package signinapi;

public interface SignInCallbacks {
    void onSignInComplete(SignInResult result);
}
