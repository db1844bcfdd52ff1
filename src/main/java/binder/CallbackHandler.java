package binder;

import common.HandlerCallback;

import android.os.Handler;
import android.os.Looper;

public class CallbackHandler extends Handler {
  public CallbackHandler(Looper looper) {
    super(looper);
  }

  /**
   * Messages are offered to the callback before handleMessage, as Handler does.
   */
  public CallbackHandler(Looper looper, HandlerCallback callback) {
    super(looper, callback);
  }

}
