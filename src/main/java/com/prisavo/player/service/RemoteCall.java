package com.prisavo.player.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The proxy side of a call, shared by the hand-written binder interfaces of this package.
 */
final class RemoteCall {

    /** A parcel holding the interface token, for the arguments to follow. */
    static Parcel begin(String descriptor) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the call and rethrows what the other side reported; both parcels are recycled.
     */
    static void call(IBinder remote, int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
