/*
 * Client-side proxy that calls a remote Binder service by hand. Each call writes an interface
 * token and sends a synchronous transaction with code 1 or 2. It then rethrows any exception the
 * service reported and reads a single result. Both parcels are recycled in finally, even when
 * transact throws.
 */
package app.util;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy implements IInterface {
    public IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String fetchName() throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        String rslt;
        try {
            data.writeInterfaceToken(StringCodec.decode(""));
            remote.transact(1, data, reply, 0);
            reply.readException();
            rslt = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return rslt;
    }

    public boolean setFlag(boolean p) throws RemoteException {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        boolean rslt;
        try {
            data.writeInterfaceToken(StringCodec.decode(""));
            // The boolean travels as an int, 1 or 0, and a nonzero reply int reads as true.
            data.writeInt(p?1:0);
            remote.transact(2, data, reply, 0);
            reply.readException();
            rslt = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return rslt;
    }

}
