/*
 * Handler bound to a caller-supplied Looper, optionally with a Callback that sees messages first.
 */
package binder;

import android.os.Handler;
import android.os.Looper;

public class CallbackHandler extends Handler {
  public CallbackHandler(Looper looper) {
    super(looper);
  }

  public CallbackHandler(Looper looper, Handler.Callback callback) {
    super(looper, callback);
  }

}
