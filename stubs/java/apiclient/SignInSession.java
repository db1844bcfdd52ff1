// Stand-in for the sign-in service (not rebuilt): a client session, which receives its result on its
// handler's thread and keeps it.
package apiclient;

import android.os.Handler;

import app.signin.SignInCallbacksStub;

import signinapi.SignInCallbacks;
import signinapi.SignInResult;

public class SignInSession extends SignInCallbacksStub implements SignInCallbacks {
    public final Handler handler;
    public volatile SignInResult result;

    public SignInSession(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSignInComplete(SignInResult result) {
        this.result = result;
    }
}
