/*
 * Receives sign-in callbacks over Binder under the ISignInCallbacks descriptor. onTransact checks
 * the descriptor on user calls and leaves system calls to Binder. It then reads each code's
 * arguments in the order the caller wrote them. Codes 3, 4, 6, 7 and 9 read their arguments, use
 * none of them and reply with no exception. Code 8 posts its SignInResult to the session's handler
 * as a SignInResultTask, so that result is handled on the handler's thread.
 */
package app.signin;

import common.SignInResultTask;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import signinapi.AccountAuthResult;
import signinapi.CompletionResult;
import signinapi.SignInCallbacks;
import signinapi.SignInResult;

import apiclient.SignInSession;

public class SignInCallbacksStub extends Binder implements IInterface {

    public SignInCallbacksStub() {
        // Attaching under this descriptor makes getInterfaceDescriptor return it for the check in
        // onTransact.
        attachInterface(this, "com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user transaction code are system transactions handled by Binder itself
        if (code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(getInterfaceDescriptor());
        } else if (super.onTransact(code, data, reply, flags)) {
            // If Binder does not handle a system code, control falls into the switch, whose
            // default returns false because no case is above LAST_CALL_TRANSACTION.
            return true;
        }
        // Every code that reaches here needs the runtime object to be a SignInCallbacks, and code
        // 8 needs a SignInSession, or the cast throws ClassCastException.
        SignInCallbacks callbacks = (SignInCallbacks) this;
        switch (code) {
            case 3:
                ParcelReader.readTyped(data, ConnectionResult.CREATOR);
                ParcelReader.readTyped(data, AccountAuthResult.CREATOR);
                reply.writeNoException();
                return true;
            case 4:
            case 6:
                ParcelReader.readTyped(data, Status.CREATOR);
                reply.writeNoException();
                return true;
            case 7:
                ParcelReader.readTyped(data, Status.CREATOR);
                ParcelReader.readTyped(data, GoogleSignInAccount.CREATOR);
                reply.writeNoException();
                return true;
            case 8:
                SignInResult result = ParcelReader.readTyped(data, SignInResult.CREATOR);
                SignInSession session = (SignInSession) callbacks;
                session.handler.post(new SignInResultTask(session, result));
                reply.writeNoException();
                return true;
            case 9:
                ParcelReader.readTyped(data, CompletionResult.CREATOR);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
