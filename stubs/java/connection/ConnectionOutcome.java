// Stand-in for the sign-in service (not rebuilt): the outcome of a connection to the sign-in service.
package connection;

import signinapi.ResultParcel;

public final class ConnectionOutcome extends ResultParcel {
    public ConnectionOutcome(int statusCode) {
        super(statusCode);
    }

    public static final Creator<ConnectionOutcome> CREATOR = creator(ConnectionOutcome::new, ConnectionOutcome[]::new);
}
