/*
 * Declares five cross-process calls and holds both ends of them. On the service side, Stub decodes
 * each transaction code and calls the implementation. On the caller side, Proxy writes the
 * arguments into a Parcel, transacts synchronously and reads any result. Both sides must agree on
 * the transaction codes and on the order in which arguments are written and read; a mismatch
 * garbles calls across processes.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IPC服务接口: 特征变化通知, 监听器注册, 主进程数据代理设置, daemon进程数据获取
 */
public interface MatrixIpcManager extends IInterface {

    void onFeatureChanged(String featureType, String sceneType, String key, String state, long ts) throws RemoteException;

    void registListener(IArrivedListener listener) throws RemoteException;

    void unRegistListener(IArrivedListener listener) throws RemoteException;

    void setMainProcessDataProvider(IMainProcessDataProvider provider) throws RemoteException;

    String getDaemonProcessData(String key, String defaultValue) throws RemoteException;

    public static abstract class Stub extends Binder implements MatrixIpcManager {
        public static final String DESCRIPTOR = "com.meituan.banma.matrix.ipc.aidl.MatrixIpcManager";
        /**
         * The codes are numbered from FIRST_CALL_TRANSACTION in declaration order. Stub and Proxy
         * both use these constants, so a call is matched by code, not by name.
         */
        public static final int TRANSACTION_onFeatureChanged = (IBinder.FIRST_CALL_TRANSACTION);
        public static final int TRANSACTION_registListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_unRegistListener = (IBinder.FIRST_CALL_TRANSACTION + 2);
        public static final int TRANSACTION_setMainProcessDataProvider = (IBinder.FIRST_CALL_TRANSACTION + 3);
        public static final int TRANSACTION_getDaemonProcessData = (IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * attachInterface lets queryLocalInterface return this object when the caller is in the
         * same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local Stub is returned as is, so same-process calls skip
         * parcelling. Any other binder is wrapped in a Proxy.
         */
        public static MatrixIpcManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof MatrixIpcManager) {
                return (MatrixIpcManager) iin;
            }
            return new MatrixIpcManager.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION answers a query for the descriptor without running any
                    // method.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFeatureChanged:
                    // This checks the interface token that Proxy.start writes, so a parcel written
                    // for another interface is rejected.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow Proxy's write
                    // order: featureType, sceneType, key, state, then ts.
                    this.onFeatureChanged(data.readString(), data.readString(), data.readString(), data.readString(), data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.registListener(IArrivedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unRegistListener:
                    data.enforceInterface(DESCRIPTOR);
                    this.unRegistListener(IArrivedListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setMainProcessDataProvider:
                    data.enforceInterface(DESCRIPTOR);
                    this.setMainProcessDataProvider(IMainProcessDataProvider.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getDaemonProcessData:
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDaemonProcessData(data.readString(), data.readString());
                    // writeNoException must come before the result, because Proxy.call runs
                    // readException before it reads the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MatrixIpcManager {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * flags 0 makes a synchronous transaction that waits for the reply. readException
             * rethrows an exception written by the remote side. data is always recycled. reply is
             * recycled here only on failure; on success the caller owns it and must recycle it.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                // The token written here is the one Stub checks with enforceInterface.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void onFeatureChanged(String featureType, String sceneType, String key, String state, long ts) throws RemoteException {
                Parcel data = start();
                data.writeString(featureType);
                data.writeString(sceneType);
                data.writeString(key);
                data.writeString(state);
                data.writeLong(ts);
                // These methods return nothing, so the reply is recycled at once.
                call(TRANSACTION_onFeatureChanged, data).recycle();
            }

            @Override
            public void registListener(IArrivedListener listener) throws RemoteException {
                Parcel data = start();
                // A null listener is sent as a null binder.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_registListener, data).recycle();
            }

            @Override
            public void unRegistListener(IArrivedListener listener) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_unRegistListener, data).recycle();
            }

            @Override
            public void setMainProcessDataProvider(IMainProcessDataProvider provider) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(provider != null ? provider.asBinder() : null);
                call(TRANSACTION_setMainProcessDataProvider, data).recycle();
            }

            @Override
            public String getDaemonProcessData(String key, String defaultValue) throws RemoteException {
                Parcel data = start();
                data.writeString(key);
                data.writeString(defaultValue);
                // The result is read before the reply is recycled in finally.
                Parcel reply = call(TRANSACTION_getDaemonProcessData, data);
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }
        }
    }
}
