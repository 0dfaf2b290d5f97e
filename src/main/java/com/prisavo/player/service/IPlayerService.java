/*
 * Defines the binder interface through which PlayerService is driven from another process:
 * playback commands, button presses and registration of callback binders. Stub is the receiving
 * side: onTransact checks the interface token, reads the arguments in the order Proxy wrote them,
 * and calls the same-named method on the implementation. Proxy is the sending side: each method
 * fills a parcel and sends it with the matching transaction code through RemoteCall. Both sides
 * take their codes from the one list of constants in Stub, and asInterface decides which side a
 * caller gets.
 */
package com.prisavo.player.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binding API other apps call on PlayerService.
 * Written by hand in the form of aidlservice/IMServiceLive.java.
 */
public interface IPlayerService extends IInterface {

    public void updatePlayPath(String data, String json) throws RemoteException;

    /**
     * The three strings travel as written, null included, since Parcel carries null strings and
     * reads them back as null.
     */
    public void start(String uri, String action, String json) throws RemoteException;

    /**
     * The int crosses unchanged. Its meaning is up to the implementation.
     */
    public void mPgbPlay(int sign) throws RemoteException;

    public void mPgbSound(int sign) throws RemoteException;

    public void mImBtnStop() throws RemoteException;

    public void mImBtnFfwd() throws RemoteException;

    public void mImBtnRew() throws RemoteException;

    public void mImBtnNext() throws RemoteException;

    public void mImBtnPrev() throws RemoteException;

    public void mImBtnSwitchAspectRatio() throws RemoteException;

    public void mImBtnPauseSecond() throws RemoteException;

    public void mImBtnPause() throws RemoteException;

    public void mImBtnSoundYes() throws RemoteException;

    public void mBtnEpgList() throws RemoteException;

    public void mImBtnSoundAdd() throws RemoteException;

    public void mImBtnSoundSub() throws RemoteException;

    public void mImBtnAbout() throws RemoteException;

    /**
     * The listener travels as its binder, and the service receives a proxy that calls back into
     * the registering process, or null if null was passed.
     */
    public void setOnCompletionListener(OnCompletionListener listener) throws RemoteException;

    public void setOnPreparedListener(OnPreparedListener listener) throws RemoteException;

    public void setOnErrorListener(OnErrorListener listener) throws RemoteException;

    public void setOnDestroyPlayListener(OnDestroyPlayListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IPlayerService {
        /**
         * Every call is checked against this name, so client and service builds must carry the
         * identical string.
         */
        private static final String DESCRIPTOR = "com.prisavo.player.service.IPlayerService";
        /**
         * Codes run from FIRST_CALL_TRANSACTION upward, one per method in declaration order, 21 in
         * all. A client and a service that number them differently would run the wrong method, so
         * a new method belongs at the end.
         */
        static final int TRANSACTION_updatePlayPath = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_mPgbPlay = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_mPgbSound = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_mImBtnStop = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_mImBtnFfwd = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_mImBtnRew = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_mImBtnNext = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_mImBtnPrev = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_mImBtnSwitchAspectRatio = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_mImBtnPauseSecond = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_mImBtnPause = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_mImBtnSoundYes = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_mBtnEpgList = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_mImBtnSoundAdd = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_mImBtnSoundSub = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_mImBtnAbout = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setOnCompletionListener = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setOnPreparedListener = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setOnErrorListener = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setOnDestroyPlayListener = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
            // object when the caller shares its process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy.
         */
        public static IPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null result, or an object of another interface, leads to a Proxy around the
            // binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlayerService) {
                return (IPlayerService) iin;
            }
            return new IPlayerService.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            // The Stub is its own binder, so passing it to another process hands over this object.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's request for the interface name, answered with DESCRIPTOR alone
                // without calling any method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updatePlayPath:
                    // Each case first checks the token, then reads arguments in exactly the order
                    // the matching Proxy method wrote them. Reading in another order would swap
                    // data and json.
                    data.enforceInterface(DESCRIPTOR);
                    this.updatePlayPath(data.readString(), data.readString());
                    break;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    this.start(data.readString(), data.readString(), data.readString());
                    break;
                case TRANSACTION_mPgbPlay:
                    data.enforceInterface(DESCRIPTOR);
                    this.mPgbPlay(data.readInt());
                    break;
                case TRANSACTION_mPgbSound:
                    data.enforceInterface(DESCRIPTOR);
                    this.mPgbSound(data.readInt());
                    break;
                case TRANSACTION_mImBtnStop:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnStop();
                    break;
                case TRANSACTION_mImBtnFfwd:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnFfwd();
                    break;
                case TRANSACTION_mImBtnRew:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnRew();
                    break;
                case TRANSACTION_mImBtnNext:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnNext();
                    break;
                case TRANSACTION_mImBtnPrev:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnPrev();
                    break;
                case TRANSACTION_mImBtnSwitchAspectRatio:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSwitchAspectRatio();
                    break;
                case TRANSACTION_mImBtnPauseSecond:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnPauseSecond();
                    break;
                case TRANSACTION_mImBtnPause:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnPause();
                    break;
                case TRANSACTION_mImBtnSoundYes:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSoundYes();
                    break;
                case TRANSACTION_mBtnEpgList:
                    data.enforceInterface(DESCRIPTOR);
                    this.mBtnEpgList();
                    break;
                case TRANSACTION_mImBtnSoundAdd:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSoundAdd();
                    break;
                case TRANSACTION_mImBtnSoundSub:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSoundSub();
                    break;
                case TRANSACTION_mImBtnAbout:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnAbout();
                    break;
                case TRANSACTION_setOnCompletionListener:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder gives the client's binder, or null if the proxy sent null,
                    // and asInterface turns that null into a null listener. Otherwise the
                    // implementation gets a proxy whose calls go back to the client.
                    this.setOnCompletionListener(OnCompletionListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setOnPreparedListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnPreparedListener(OnPreparedListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setOnErrorListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnErrorListener(OnErrorListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setOnDestroyPlayListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnDestroyPlayListener(OnDestroyPlayListener.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    // Unknown codes go to Binder, which handles its own system codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
            // Reached only after the method returned normally. An exception thrown by the
            // implementation propagates out of onTransact instead.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPlayerService {
            /**
             * The service's binder, kept for the life of the proxy; every call goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this proxy, so passing the proxy on hands over
                // the service's binder itself.
                return mRemote;
            }

            @Override
            public void updatePlayPath(String data, String json) throws RemoteException {
                // The parcel starts from RemoteCall.begin with DESCRIPTOR, the name Stub checks
                // with enforceInterface. data then json follow, in the order onTransact reads
                // them.
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                _data.writeString(data);
                _data.writeString(json);
                RemoteCall.call(mRemote, Stub.TRANSACTION_updatePlayPath, _data);
            }

            @Override
            public void start(String uri, String action, String json) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                _data.writeString(uri);
                _data.writeString(action);
                _data.writeString(json);
                RemoteCall.call(mRemote, Stub.TRANSACTION_start, _data);
            }

            @Override
            public void mPgbPlay(int sign) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                // One int, read back by the Stub with readInt.
                _data.writeInt(sign);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mPgbPlay, _data);
            }

            @Override
            public void mPgbSound(int sign) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                _data.writeInt(sign);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mPgbSound, _data);
            }

            @Override
            public void mImBtnStop() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                // No arguments follow, so the transaction code alone selects the method on the
                // Stub side.
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnStop, _data);
            }

            @Override
            public void mImBtnFfwd() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnFfwd, _data);
            }

            @Override
            public void mImBtnRew() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnRew, _data);
            }

            @Override
            public void mImBtnNext() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnNext, _data);
            }

            @Override
            public void mImBtnPrev() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnPrev, _data);
            }

            @Override
            public void mImBtnSwitchAspectRatio() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnSwitchAspectRatio, _data);
            }

            @Override
            public void mImBtnPauseSecond() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnPauseSecond, _data);
            }

            @Override
            public void mImBtnPause() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnPause, _data);
            }

            @Override
            public void mImBtnSoundYes() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnSoundYes, _data);
            }

            @Override
            public void mBtnEpgList() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mBtnEpgList, _data);
            }

            @Override
            public void mImBtnSoundAdd() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnSoundAdd, _data);
            }

            @Override
            public void mImBtnSoundSub() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnSoundSub, _data);
            }

            @Override
            public void mImBtnAbout() throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                RemoteCall.call(mRemote, Stub.TRANSACTION_mImBtnAbout, _data);
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                // A null listener is sent as a null binder, which the Stub turns back into null.
                // Otherwise the listener's own binder travels, and the service can call it from
                // its process.
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                RemoteCall.call(mRemote, Stub.TRANSACTION_setOnCompletionListener, _data);
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                RemoteCall.call(mRemote, Stub.TRANSACTION_setOnPreparedListener, _data);
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                RemoteCall.call(mRemote, Stub.TRANSACTION_setOnErrorListener, _data);
            }

            @Override
            public void setOnDestroyPlayListener(OnDestroyPlayListener listener) throws RemoteException {
                Parcel _data = RemoteCall.begin(DESCRIPTOR);
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                RemoteCall.call(mRemote, Stub.TRANSACTION_setOnDestroyPlayListener, _data);
            }
        }
    }
}
