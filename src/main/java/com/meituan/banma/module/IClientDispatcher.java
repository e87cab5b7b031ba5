/*
 * Defines a one-method Binder interface that carries a key and a string payload to another
 * process. Stub is the receiving side: onTransact unpacks each incoming Parcel and calls the
 * subclass's notifyDataChanged. Proxy is the sending side: it writes the interface token and both
 * strings into a Parcel and transacts one-way. asInterface chooses between the two, so callers
 * code against IClientDispatcher whether the object is local or remote.
 */
package com.meituan.banma.module;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IClientDispatcher extends IInterface {

    public static abstract class Stub extends Binder implements IClientDispatcher {
        /**
         * Both sides write and check this token. Every literal copy of it below must stay
         * identical to it, or each call fails the interface check.
         */
        public static final String DESCRIPTOR = "com.meituan.banma.module.IClientDispatcher";
        /**
         * The same code must be sent by the Proxy and matched in onTransact; changing only one
         * side sends calls to the default branch.
         */
        public static final int TRANSACTION_notifyDataChanged = 1;
        public static ChangeQuickRedirect changeQuickRedirect;

        private static class Proxy implements IClientDispatcher {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The binder every call is sent through; asBinder returns it so the proxy can be
             * handed on as a binder.
             */
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                if (PatchProxy.isSupport(new Object[]{remote}, this, changeQuickRedirect, 7027993)) {
                    PatchProxy.accessDispatch(new Object[]{remote}, this, changeQuickRedirect, 7027993);
                    return;
                }
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15509418)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15509418);
                }
                return "com.meituan.banma.module.IClientDispatcher";
            }

            @Override
            public void notifyDataChanged(String key, String bundle) throws RemoteException {
                Object[] objArr = new Object[2];
                objArr[0] = key;
                objArr[1] = bundle;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12298528)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12298528);
                    return;
                }
                // Taken from the platform pool and returned in finally, even if transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.meituan.banma.module.IClientDispatcher");
                    // The write order must match the read order in onTransact: key first, then
                    // bundle.
                    _data.writeString(key);
                    _data.writeString(bundle);
                    // FLAG_ONEWAY: the call returns without waiting, so there is no reply parcel
                    // and remote failures do not reach the caller.
                    this.mRemote.transact(TRANSACTION_notifyDataChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8189805)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8189805);
            } else {
                // Registers this object under the descriptor, so queryLocalInterface in the same
                // process finds it and asInterface skips the proxy.
                attachInterface(this, "com.meituan.banma.module.IClientDispatcher");
            }
        }

        public static IClientDispatcher asInterface(IBinder obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, 858094)) {
                return (IClientDispatcher) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, 858094);
            } else if (obj == null) {
                return null;
            } else {
                // For a binder in this process the Stub itself comes back, and calls run directly
                // on the caller's thread without parceling. A remote binder, or a local one of
                // another type, is wrapped in a Proxy.
                IInterface iin = obj.queryLocalInterface("com.meituan.banma.module.IClientDispatcher");
                if (iin == null || !(iin instanceof IClientDispatcher)) {
                    return new Proxy(obj);
                }
                return (IClientDispatcher) iin;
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
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9216806)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9216806)).booleanValue();
            }
            switch (code) {
                case TRANSACTION_notifyDataChanged:
                    // Throws SecurityException before any string is read when the token differs
                    // from the descriptor.
                    data.enforceInterface("com.meituan.banma.module.IClientDispatcher");
                    // Arguments are evaluated left to right, so the first string read becomes key
                    // and the second becomes bundle. Nothing is written to reply because the call
                    // is one-way.
                    notifyDataChanged(data.readString(), data.readString());
                    return true;
                // The platform's descriptor query, answered with the descriptor.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.meituan.banma.module.IClientDispatcher");
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the platform's own transactions
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void notifyDataChanged(String key, String bundle) throws RemoteException;
}
