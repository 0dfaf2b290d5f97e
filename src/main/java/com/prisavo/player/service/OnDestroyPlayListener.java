/*
 * Defines one no-argument callback that can cross processes through Binder. Stub is the receiving
 * side. asInterface gives back either the local Stub or a Proxy around a remote binder. The
 * proxy's call sends only the interface token under TRANSACTION_OnDestroyPlay, and Stub.onTransact
 * checks that token before it runs OnDestroyPlay.
 */
package com.prisavo.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called through PlayerService when the player closes.
 * Written by hand in the form of aidlservice/IMServiceLive.java.
 */
public interface OnDestroyPlayListener extends IInterface {

    /**
     * A proxied call blocks until the receiver's onTransact returns, because RemoteCall.call sends
     * it with flags 0.
     */
    public void OnDestroyPlay() throws RemoteException;

    public static abstract class Stub extends Binder implements OnDestroyPlayListener {
        /**
         * The proxy writes this as the interface token, onTransact enforces it, and
         * queryLocalInterface matches on it.
         */
        private static final String DESCRIPTOR = "com.prisavo.player.service.OnDestroyPlayListener";
        static final int TRANSACTION_OnDestroyPlay = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process gets it
            // back directly and needs no proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy.
         */
        public static OnDestroyPlayListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null for a binder from another process, because only attachInterface gives a binder
            // a local owner.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnDestroyPlayListener) {
                return (OnDestroyPlayListener) iin;
            }
            return new OnDestroyPlayListener.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // The reply holds just the descriptor string, so this case returns before
                    // writeNoException.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_OnDestroyPlay:
                    // Throws SecurityException when the caller's token differs, so the callback
                    // never runs for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    this.OnDestroyPlay();
                    break;
                default:
                    // Binder handles its own system codes and returns false for any other code.
                    return super.onTransact(code, data, reply, flags);
            }
            // RemoteCall.call reads this header with readException, so it is needed even with no
            // result.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements OnDestroyPlayListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Gives the remote binder rather than this proxy.
                return mRemote;
            }

            @Override
            public void OnDestroyPlay() throws RemoteException {
                // The parcel holds only the token; RemoteCall.call recycles it and the reply, and
                // rethrows any exception the other side reported.
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_OnDestroyPlay, _data);
            }
        }
    }
}
