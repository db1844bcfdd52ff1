/*
 * Server-side Binder that registers itself under a descriptor and routes incoming transactions to
 * dispatchRequest, which subclasses override to decode requests.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder stub that checks the interface token before dispatching app transactions. */
public class BinderStub extends Binder implements IInterface {

  public BinderStub(String descriptor) {
    this.attachInterface(this, descriptor);
  }

  /**
   * Returning false reports the code as unhandled; subclasses read ins and write their reply into
   * outs here.
   */
  public boolean dispatchRequest(int transactId, Parcel ins, Parcel outs) {
    return false;
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int transactId, Parcel ins, Parcel outs, int flags) throws RemoteException {
    // Codes above LAST_CALL_TRANSACTION get Binder's built-in handling first and skip the
    // interface token check.
    if (transactId > IBinder.LAST_CALL_TRANSACTION) {
      if (super.onTransact(transactId, ins, outs, flags))
        return true;
    } else {
      // Throws SecurityException when the caller's token differs from the attached descriptor.
      ins.enforceInterface(this.getInterfaceDescriptor());
    }

    return dispatchRequest(transactId, ins, outs);
  }

}
