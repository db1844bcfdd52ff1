// Stand-in for the sign-in service (not rebuilt): hands a sign-in result to its session.
package common;

import apiclient.SignInSession;

import signinapi.SignInResult;

public final class SignInResultTask implements Runnable {
    public final SignInSession session;
    public final SignInResult result;

    public SignInResultTask(SignInSession session, SignInResult result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public void run() {
        session.onSignInComplete(result);
    }
}
