/*
 * Defines a one-call Binder interface for handing a path string, a web address or a live-source
 * key, to another process for playback. Stub is the receiving side: a subclass supplies playPath,
 * and onTransact unpacks incoming parcels into that call. asInterface gives a caller either the
 * local object or a Proxy, which packs the path into a parcel and transacts it. Both sides must
 * agree on DESCRIPTOR and the transaction code.
 */
package com.prisavo.custom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 点播和直播接口
 * 仅包含点播播放和直播播放接口
 *
 */
public interface IMServiceLive extends IInterface {
    public void playPath(String path) throws RemoteException;

    public static abstract class Stub extends Binder implements IMServiceLive {
        private static final java.lang.String DESCRIPTOR = "com.prisavo.custom.IMServiceLive";
        /**
         * Proxy sends this code and onTransact matches it; changing it on only one side sends
         * calls to super.onTransact instead.
         */
        static final int TRANSACTION_playPath = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly to a caller in the same process, so no parcels are built.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process binder gives the local object, and anything
         * else gets a new Proxy on every call.
         */
        public static IMServiceLive asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IMServiceLive))) {
                return ((IMServiceLive) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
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
                    // Checks the interface token that Proxy writes first; a mismatched token
                    // throws instead of reading the path.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.playPath(_arg0);
                    // Pairs with readException in Proxy, which reads this reply header before the
                    // call returns.
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMServiceLive {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            /**
             * 点播播放
             *
             * @param path 可以为网络地址或者直播源key
             */
            @Override
            public void playPath(java.lang.String path) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // The finally block returns both pooled parcels even when transact throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    // Flags 0 make the call synchronous, so it blocks until the remote onTransact
                    // has replied.
                    mRemote.transact(Stub.TRANSACTION_playPath, _data, _reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
