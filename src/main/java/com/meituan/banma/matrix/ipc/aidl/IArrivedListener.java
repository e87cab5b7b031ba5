/*
 * Binder glue for a one-way feature-change callback. A caller turns an IBinder into a listener
 * with Stub.asInterface: in the same process it gets the local Stub, otherwise a Proxy that packs
 * the five arguments into a Parcel and sends them with FLAG_ONEWAY. On the receiving side
 * Stub.onTransact unpacks them in the same order and calls the implementation's onFeatureChanged,
 * with no reply written back.
 */
package com.meituan.banma.matrix.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 特征变化监听器，特征发生变化时通过跨进程回调通知注册方
 */
public interface IArrivedListener extends IInterface{
    /**
     * 监听事件
     * @param featureType 特征类型
     * @param sceneType 子场景类型
     * @param key 发生特征变化的唯一标识
     * @param state 特征状态
     * @param ts 时间戳
     */
    void onFeatureChanged(String featureType, String sceneType, String key, String state, long ts) throws RemoteException;

    public static abstract class Stub extends Binder implements IArrivedListener{
        public static final String DESCRIPTOR = "com.meituan.banma.matrix.ipc.aidl.IArrivedListener";
        /**
         * The single call's transaction code; Proxy.onFeatureChanged and onTransact must agree on
         * this value.
         */
        public static final int TRANSACTION_onFeatureChanged = (IBinder.FIRST_CALL_TRANSACTION);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IArrivedListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object without marshalling.
            if (iin != null && iin instanceof IArrivedListener) {
                return ((IArrivedListener) iin);
            }
            return new IArrivedListener.Stub.Proxy(obj);
        }

        @Override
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
                case TRANSACTION_onFeatureChanged: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR; the reads below
                    // must follow the write order in Proxy.onFeatureChanged, four strings then the
                    // long, or every field shifts.
                    data.enforceInterface(DESCRIPTOR);
                    this.onFeatureChanged(data.readString(), data.readString(), data.readString(), data.readString(), data.readLong());
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

        }

        private static class Proxy implements IArrivedListener {
            public IBinder mRemote;
            /**
             * Fallback shared by every Proxy of this interface, set at most once through
             * setDefaultImpl.
             */
            public static IArrivedListener sDefaultImpl;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFeatureChanged(String featureType, String sceneType, String key, String state, long ts) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(featureType);
                    data.writeString(sceneType);
                    data.writeString(key);
                    data.writeString(state);
                    data.writeLong(ts);
                    // FLAG_ONEWAY with a null reply parcel means the call returns without waiting
                    // for the remote side, so remote exceptions are not reported back; a false
                    // status falls back to the default implementation when one is set.
                    boolean _status = mRemote.transact(TRANSACTION_onFeatureChanged, data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFeatureChanged(featureType, sceneType, key, state, ts);
                        return;
                    }
                } finally {
                    // Runs on every path, including the fallback return, so the obtained parcel
                    // always goes back to the pool.
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        public static boolean setDefaultImpl(IArrivedListener impl) {
            // The first non-null implementation wins; later calls or a null argument return false
            // and leave the stored one unchanged.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IArrivedListener getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Implementation that ignores every event and has no binder.
     */
    class Default implements IArrivedListener {
        @Override
        public IBinder asBinder() {
            return null;
        }
        @Override
        public void onFeatureChanged(String featureType, String sceneType, String key, String state, long ts) throws RemoteException {

        }
    }
}
