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

    public void start(String uri, String action, String json) throws RemoteException;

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

    public void setOnCompletionListener(OnCompletionListener listener) throws RemoteException;

    public void setOnPreparedListener(OnPreparedListener listener) throws RemoteException;

    public void setOnErrorListener(OnErrorListener listener) throws RemoteException;

    public void setOnDestroyPlayListener(OnDestroyPlayListener listener) throws RemoteException;

    public static abstract class Stub extends Binder implements IPlayerService {
        private static final String DESCRIPTOR = "com.prisavo.player.service.IPlayerService";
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
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy.
         */
        public static IPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IPlayerService) {
                return (IPlayerService) iin;
            }
            return new IPlayerService.Stub.Proxy(obj);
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
                case TRANSACTION_updatePlayPath:
                    data.enforceInterface(DESCRIPTOR);
                    this.updatePlayPath(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    this.start(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mPgbPlay:
                    data.enforceInterface(DESCRIPTOR);
                    this.mPgbPlay(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mPgbSound:
                    data.enforceInterface(DESCRIPTOR);
                    this.mPgbSound(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnStop:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnStop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnFfwd:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnFfwd();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnRew:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnRew();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnNext:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnNext();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnPrev:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnPrev();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnSwitchAspectRatio:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSwitchAspectRatio();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnPauseSecond:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnPauseSecond();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnPause:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnPause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnSoundYes:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSoundYes();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mBtnEpgList:
                    data.enforceInterface(DESCRIPTOR);
                    this.mBtnEpgList();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnSoundAdd:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSoundAdd();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnSoundSub:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnSoundSub();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_mImBtnAbout:
                    data.enforceInterface(DESCRIPTOR);
                    this.mImBtnAbout();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setOnCompletionListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnCompletionListener(OnCompletionListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setOnPreparedListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnPreparedListener(OnPreparedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setOnErrorListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnErrorListener(OnErrorListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setOnDestroyPlayListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.setOnDestroyPlayListener(OnDestroyPlayListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IPlayerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel begin() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            /**
             * Sends the call and rethrows what the other side reported; both parcels are recycled.
             */
            private void call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updatePlayPath(String data, String json) throws RemoteException {
                Parcel _data = begin();
                _data.writeString(data);
                _data.writeString(json);
                call(Stub.TRANSACTION_updatePlayPath, _data);
            }

            @Override
            public void start(String uri, String action, String json) throws RemoteException {
                Parcel _data = begin();
                _data.writeString(uri);
                _data.writeString(action);
                _data.writeString(json);
                call(Stub.TRANSACTION_start, _data);
            }

            @Override
            public void mPgbPlay(int sign) throws RemoteException {
                Parcel _data = begin();
                _data.writeInt(sign);
                call(Stub.TRANSACTION_mPgbPlay, _data);
            }

            @Override
            public void mPgbSound(int sign) throws RemoteException {
                Parcel _data = begin();
                _data.writeInt(sign);
                call(Stub.TRANSACTION_mPgbSound, _data);
            }

            @Override
            public void mImBtnStop() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnStop, begin());
            }

            @Override
            public void mImBtnFfwd() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnFfwd, begin());
            }

            @Override
            public void mImBtnRew() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnRew, begin());
            }

            @Override
            public void mImBtnNext() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnNext, begin());
            }

            @Override
            public void mImBtnPrev() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnPrev, begin());
            }

            @Override
            public void mImBtnSwitchAspectRatio() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnSwitchAspectRatio, begin());
            }

            @Override
            public void mImBtnPauseSecond() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnPauseSecond, begin());
            }

            @Override
            public void mImBtnPause() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnPause, begin());
            }

            @Override
            public void mImBtnSoundYes() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnSoundYes, begin());
            }

            @Override
            public void mBtnEpgList() throws RemoteException {
                call(Stub.TRANSACTION_mBtnEpgList, begin());
            }

            @Override
            public void mImBtnSoundAdd() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnSoundAdd, begin());
            }

            @Override
            public void mImBtnSoundSub() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnSoundSub, begin());
            }

            @Override
            public void mImBtnAbout() throws RemoteException {
                call(Stub.TRANSACTION_mImBtnAbout, begin());
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) throws RemoteException {
                Parcel _data = begin();
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(Stub.TRANSACTION_setOnCompletionListener, _data);
            }

            @Override
            public void setOnPreparedListener(OnPreparedListener listener) throws RemoteException {
                Parcel _data = begin();
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(Stub.TRANSACTION_setOnPreparedListener, _data);
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) throws RemoteException {
                Parcel _data = begin();
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(Stub.TRANSACTION_setOnErrorListener, _data);
            }

            @Override
            public void setOnDestroyPlayListener(OnDestroyPlayListener listener) throws RemoteException {
                Parcel _data = begin();
                _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(Stub.TRANSACTION_setOnDestroyPlayListener, _data);
            }
        }
    }
}
