/*
 * Binder glue for a synchronous string lookup: a caller passes a key and a default value and waits
 * for a string answer. Stub.asInterface hands out the local Stub in the same process or a Proxy
 * otherwise. The Proxy writes both strings, blocks on transact, then reads any remote exception
 * and the result from the reply. On the serving side Stub.onTransact reads the two strings in the
 * same order, calls getMainProcessData, and writes a no-exception header followed by the result.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC数据代理接口
 */
public interface IMainProcessDataProvider extends IInterface{
    //供远端进程调用
    String getMainProcessData(String key, String defaultValue) throws RemoteException;

    public static abstract class Stub extends Binder implements IMainProcessDataProvider{
        public static final String DESCRIPTOR = "com.meituan.banma.matrix.ipc.aidl.IMainProcessDataProvider";
        /**
         * The only transaction code besides INTERFACE_TRANSACTION; onTransact and Proxy must use
         * the same value.
         */
        public static final int TRANSACTION_getMainProcessData = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMainProcessDataProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IMainProcessDataProvider) {
                return ((IMainProcessDataProvider) iin);
            }
            return new IMainProcessDataProvider.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query from the binder framework with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getMainProcessData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Key is read before defaultValue, matching the write order in
                    // Proxy.getMainProcessData.
                    String _result = this.getMainProcessData(data.readString(), data.readString());
                    // The exception header must come before the result because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IMainProcessDataProvider {
            public IBinder mRemote;
            public static  IMainProcessDataProvider sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            @Override
            public String getMainProcessData(String key, String defaultValue) throws RemoteException {
                String _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeString(defaultValue);
                    // Flag 0 makes this a blocking two-way call, so the caller's thread waits
                    // until the serving process replies.
                    boolean _status = mRemote.transact(TRANSACTION_getMainProcessData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // When transact reports failure and a default implementation exists, its
                        // answer is returned instead; the finally block still recycles both
                        // parcels.
                        return getDefaultImpl().getMainProcessData(key, defaultValue);
                    }
                    // Rethrows an exception the remote side wrote into the reply; after
                    // writeNoException it only consumes the header and continues.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IMainProcessDataProvider impl) {
            if (IMainProcessDataProvider.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IMainProcessDataProvider.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IMainProcessDataProvider getDefaultImpl() {
            return IMainProcessDataProvider.Stub.Proxy.sDefaultImpl;
        }
    }

    class Default implements IMainProcessDataProvider {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public String getMainProcessData(String key, String defaultValue) throws RemoteException {
            // Returns null rather than defaultValue, so a caller relying on this fallback gets
            // null for every key.
            return null;
        }
    }
}
