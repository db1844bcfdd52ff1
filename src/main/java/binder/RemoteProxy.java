package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client-side proxy for a remote binder interface. */
public class RemoteProxy implements IInterface {

  public final IBinder remote;
  public final String descriptor;

  public RemoteProxy(IBinder remote, String desc) {
    this.remote = remote;
    this.descriptor = desc;
  }

  public final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    // The token goes first so the receiving stub's enforceInterface check passes.
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  /**
   * Parcel recycled by finally block.
   *
   * @param parcel  Parcel. Need to be recycled.
   * @param transactId  int
   * @return Parcel
   * @throws RemoteException
   */
  public final Parcel transactAndRead(Parcel parcel, int transactId) throws RemoteException {
    Parcel reply = Parcel.obtain();

    try {
      this.remote.transact(transactId, parcel, reply, 0);
      // This rethrows any exception the remote side recorded in the reply.
      reply.readException();
    }
    catch(RuntimeException | RemoteException e) {
      // The caller never gets this reply, so it is recycled here. The request parcel is always
      // recycled in finally, and on success the caller owns the reply.
      reply.recycle();
      throw e;
    }
    finally {
      parcel.recycle();
    }

    return reply;
  }

  @Override
  public final IBinder asBinder() {
    return this.remote;
  }

}
