// Stand-in for the sign-in service (not rebuilt): the result of a sign-in.
package signinapi;

public final class SignInResult extends ResultParcel {
    public SignInResult(int statusCode) {
        super(statusCode);
    }

    public static final Creator<SignInResult> CREATOR = creator(SignInResult::new, SignInResult[]::new);
}
