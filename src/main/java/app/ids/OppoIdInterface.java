/*
 * Provides client access to a remote id service over Binder. Stub.asInterface picks between a
 * local implementation found under the descriptor string and a Proxy2 wrapping the raw binder.
 * Proxy2.getId marshals three strings, sends transaction code 1, checks for a remote exception,
 * then reads a single string back. An exception is logged and leaves the result null.
 */
package app.ids;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder interface of the Oppo open id service.
 */
public interface OppoIdInterface extends IInterface {

    abstract class Stub extends Binder implements OppoIdInterface {

        /**
         * Returns null for a null binder. If the binder has a local interface that is an
         * OppoIdInterface, that object is used as is. Otherwise calls go through a new Proxy2.
         */
        public static OppoIdInterface asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface iInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && iInterface instanceof OppoIdInterface) {
                return (OppoIdInterface) iInterface;
            } else {
                return new OppoIdInterface.Stub.Proxy2(iBinder);
            }
        }

        public static final class Proxy2 implements OppoIdInterface {

            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * The arguments go out positionally after the interface token. Parcels are recycled in
             * finally, and any caught exception leaves id null.
             */
            public final String getId(String first, String second, String third) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String id = null;

                try {
                    data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } catch (Exception e) {
                    LogUtil2.logError("OppoIDInterface", "getID", e);
                } finally {
                    data.recycle();
                    reply.recycle();
                }

                return id;
            }
        }
    }

}
