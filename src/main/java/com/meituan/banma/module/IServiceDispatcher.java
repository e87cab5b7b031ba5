/*
 * Defines a two-method Binder interface. One call hands the service a binder under an action
 * string; the other delivers an action, a key and a value. Stub unpacks incoming Parcels in
 * onTransact and invokes the subclass's methods. Proxy packs the arguments and sends them with
 * FLAG_ONEWAY, so neither call waits for or receives a result. asInterface returns the local Stub
 * when the binder lives in this process and a Proxy otherwise.
 */
package com.meituan.banma.module;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IServiceDispatcher extends IInterface {

    public static abstract class Stub extends Binder implements IServiceDispatcher {
        /**
         * Written by the Proxy and checked by onTransact. Every literal copy of it below must stay
         * identical to it, or each call is rejected.
         */
        public static final String DESCRIPTOR = "com.meituan.banma.module.IServiceDispatcher";
        /**
         * Codes are matched by value between Proxy.transact and the onTransact switch; the order
         * of these constants has no effect on dispatch.
         */
        public static final int TRANSACTION_notifyDataChanged = 2;
        public static final int TRANSACTION_registerClientDispatcher = 1;
        public static ChangeQuickRedirect changeQuickRedirect;

        private static class Proxy implements IServiceDispatcher {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The binder every call goes through; asBinder returns it so the proxy can be passed
             * on as a binder.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                if (PatchProxy.isSupport(new Object[]{remote}, this, changeQuickRedirect, 3736451)) {
                    PatchProxy.accessDispatch(new Object[]{remote}, this, changeQuickRedirect, 3736451);
                    return;
                }
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6081761)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6081761);
                }
                return "com.meituan.banma.module.IServiceDispatcher";
            }

            @Override
            public void registerClientDispatcher(String action, IBinder binder) throws RemoteException {
                Object[] objArr = new Object[2];
                objArr[0] = action;
                objArr[1] = binder;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2117278)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2117278);
                    return;
                }
                // Recycled in finally, so the pooled Parcel returns even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.meituan.banma.module.IServiceDispatcher");
                    _data.writeString(action);
                    // writeStrongBinder sends a reference to the binder object, not a copy.
                    // onTransact reads it back with readStrongBinder in the same position, after
                    // the action.
                    _data.writeStrongBinder(binder);
                    // One-way, so registration returns before the service handles it and cannot
                    // report failure.
                    this.mRemote.transact(TRANSACTION_registerClientDispatcher, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void notifyDataChanged(String action, String key, String value) throws RemoteException {
                Object[] objArr = new Object[3];
                objArr[0] = action;
                objArr[1] = key;
                objArr[2] = value;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12830133)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12830133);
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.meituan.banma.module.IServiceDispatcher");
                    // The order action, key, value must match the three reads in onTransact.
                    _data.writeString(action);
                    _data.writeString(key);
                    _data.writeString(value);
                    // Also one-way, so the caller gets no confirmation that the value arrived or
                    // was handled.
                    this.mRemote.transact(TRANSACTION_notifyDataChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16106763)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16106763);
            } else {
                // Registers this object under the descriptor, so queryLocalInterface in the same
                // process finds it and asInterface returns it directly.
                attachInterface(this, "com.meituan.banma.module.IServiceDispatcher");
            }
        }

        public static IServiceDispatcher asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, 1873584)) {
                return (IServiceDispatcher) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, 1873584);
            } else if (obj == null) {
                return null;
            } else {
                // A same-process binder yields the Stub itself, whose methods then run on the
                // caller's thread without parceling. Anything else, including a local object of
                // another type, gets a Proxy.
                IInterface iin = obj.queryLocalInterface("com.meituan.banma.module.IServiceDispatcher");
                if (iin == null || !(iin instanceof IServiceDispatcher)) {
                    return new Proxy(obj);
                }
                return (IServiceDispatcher) iin;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Object[] objArr = new Object[4];
            objArr[0] = Integer.valueOf(code);
            objArr[1] = data;
            objArr[2] = reply;
            objArr[3] = Integer.valueOf(flags);
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 335036)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 335036)).booleanValue();
            }
            switch (code) {
                case TRANSACTION_registerClientDispatcher:
                    // Throws SecurityException when the token differs from the descriptor, before
                    // any argument is read.
                    data.enforceInterface("com.meituan.banma.module.IServiceDispatcher");
                    // The implementation receives the binder as a plain IBinder; turning it into a
                    // typed interface is up to that code.
                    registerClientDispatcher(data.readString(), data.readStrongBinder());
                    return true;
                case TRANSACTION_notifyDataChanged:
                    data.enforceInterface("com.meituan.banma.module.IServiceDispatcher");
                    // Java evaluates the three reads left to right, which matches the action, key
                    // and value order the Proxy writes.
                    notifyDataChanged(data.readString(), data.readString(), data.readString());
                    return true;
                // Replies with the descriptor so callers can check the interface.
                case IBinder.INTERFACE_TRANSACTION:
                    // Nothing else is written, since this code only asks which interface the
                    // binder implements.
                    reply.writeString("com.meituan.banma.module.IServiceDispatcher");
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the platform's own transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Implemented by the service. A remote call reaches it through onTransact, which runs on a
     * binder thread of the receiving process.
     */
    void notifyDataChanged(String action, String key, String value) throws RemoteException;

    /**
     * Runs after enforceInterface has passed. A remote caller cannot learn whether registration
     * succeeded, because the call is one-way.
     */
    void registerClientDispatcher(String action, IBinder binder) throws RemoteException;
}
