/*
 * Defines a one-call callback that the service side invokes on a client across processes, with the
 * same Stub and Proxy layout as IPlayerService. A client subclasses Stub and passes it to
 * IPlayerService.setOnCompletionListener. The service obtains it through Stub.asInterface, as a
 * Proxy when the processes differ. Calling onCompletion on that proxy sends
 * TRANSACTION_onCompletion back to the client's Stub.onTransact, which runs the client's method.
 */
package com.prisavo.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Called through PlayerService when the player completes a clip.
 * Written by hand in the form of aidlservice/IMServiceLive.java.
 */
public interface OnCompletionListener extends IInterface {

    public void onCompletion() throws RemoteException;

    public static abstract class Stub extends Binder implements OnCompletionListener {
        /**
         * Differs from IPlayerService's descriptor, so a parcel meant for one interface fails
         * enforceInterface on the other.
         */
        private static final String DESCRIPTOR = "com.prisavo.player.service.OnCompletionListener";
        /**
         * The only code. Any other code falls through to Binder in onTransact.
         */
        static final int TRANSACTION_onCompletion = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy.
         */
        public static OnCompletionListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnCompletionListener) {
                return (OnCompletionListener) iin;
            }
            return new OnCompletionListener.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCompletion:
                    data.enforceInterface(DESCRIPTOR);
                    // Runs the client's own onCompletion in the client's process, on the binder
                    // thread that received the call rather than its main thread.
                    this.onCompletion();
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements OnCompletionListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the client's binder, so handing this proxy on passes the original
                // listener.
                return mRemote;
            }

            @Override
            public void onCompletion() throws RemoteException {
                // No arguments: the code alone tells the client's Stub to run onCompletion.
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_onCompletion, _data);
            }
        }
    }
}
