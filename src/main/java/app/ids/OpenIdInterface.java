/*
 * Gives client-side access to a Binder service identified by a descriptor string. Stub.asInterface
 * returns a same-process implementation when the binder holds one, and otherwise wraps the binder
 * in Proxy2. Proxy2.getId sends three strings under transaction code 1 and returns the reply
 * string. When the call fails, it logs the error and returns null.
 */
package app.ids;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder interface of the OnePlus open id service.
 */
public interface OpenIdInterface extends IInterface {

    abstract class Stub extends Binder implements OpenIdInterface {

        /**
         * A null binder gives null. A local object registered under the descriptor that implements
         * this interface is returned directly, with no parceling. Anything else is wrapped in a
         * Proxy2.
         */
        public static OpenIdInterface asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface iInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iInterface != null && iInterface instanceof OpenIdInterface) {
                return (OpenIdInterface) iInterface;
            } else {
                return new OpenIdInterface.Stub.Proxy2(binder);
            }
        }

        public static final class Proxy2 implements OpenIdInterface {

            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            /**
             * The three arguments are written in the order given, so the remote side reads them by
             * position. The id stays null when transact or readException throws.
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
                    LogUtil2.logError("OnePlusIDInterface", "getID", e);
                } finally {
                    data.recycle();
                    reply.recycle();
                }

                return id;
            }
        }
    }

}
