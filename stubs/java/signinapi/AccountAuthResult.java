// Stand-in for the sign-in service (not rebuilt): the outcome of an account check.
package signinapi;

public final class AccountAuthResult extends ResultParcel {
    public AccountAuthResult(int statusCode) {
        super(statusCode);
    }

    public static final Creator<AccountAuthResult> CREATOR = creator(AccountAuthResult::new, AccountAuthResult[]::new);
}
