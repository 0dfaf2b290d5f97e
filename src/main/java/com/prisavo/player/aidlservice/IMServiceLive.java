/*
 * Defines a one-method Binder interface for asking another component to play a given path, with
 * the usual Stub and Proxy pair. A caller turns an IBinder into an IMServiceLive with asInterface
 * and calls playPath. Across processes, the Proxy writes the interface token and the path into a
 * Parcel and transacts. The service's Stub subclass then decodes them in onTransact and runs its
 * own playPath, so the Proxy's write order and the Stub's read order must stay in step.
 */
package com.prisavo.player.aidlservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMServiceLive extends IInterface {

    public void playPath(String path) throws RemoteException;

    static abstract class Stub extends Binder implements IMServiceLive {
        private static final String DESCRIPTOR = "com.prisavo.player.aidlservice.IMServiceLive";
        /**
         * Transaction code that the Proxy sends and onTransact matches; changing it on only one
         * side makes calls fall through to the default case.
         */
        static final int TRANSACTION_playPath = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IMServiceLive interface,
         * generating a proxy if needed.
         */
        public static IMServiceLive asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Binder is the Stub itself, so the caller gets that object
            // directly and calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMServiceLive) {
                return (IMServiceLive) iin;
            }
            return new IMServiceLive.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_playPath: {
                    // Rejects a Parcel whose leading token is not DESCRIPTOR, the token
                    // Proxy.playPath writes first.
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    this.playPath(path);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IMServiceLive {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void playPath(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // Flags 0 makes this a blocking call that waits until the Stub has written its
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_playPath, _data, _reply, 0);
                    // Rethrows an exception the remote side recorded in the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
