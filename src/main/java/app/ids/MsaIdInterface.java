/*
 * Declares a two-method Binder interface, a support flag and one string id, with a client-side
 * Proxy2 that carries each call over a remote IBinder. Proxy2 writes the interface token and
 * transacts with code 1 for isSupported or code 3 for getOaid. It then reads back any remote
 * exception, followed by the value. Failures are swallowed, so isSupported reports false and
 * getOaid returns null.
 */
package app.ids;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * Binder interface of the MSA id service.
 */
public interface MsaIdInterface extends IInterface {

    public abstract String getOaid();

    public abstract boolean isSupported();

    public static abstract class Stub extends Binder implements MsaIdInterface {

        public static final class Proxy2 implements MsaIdInterface {

            private IBinder remote;

            /**
             * The binder given here receives every transaction and is returned unchanged by
             * asBinder.
             */
            public Proxy2(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final boolean isSupported() {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                // It is set only after a non-zero int is read, so any earlier failure leaves this
                // false as the answer.
                boolean supported = false;

                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Code 1 is the isSupported call and is sent as a blocking, non-oneway
                    // transaction.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                } catch (final Exception ignored) {
                    // Any failure is reported as unsupported
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return supported;
            }

            @Override
            public final String getOaid() {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                String s = null;

                try {
                    data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    // Code 3 is the getOaid call, distinct from the code 1 used by isSupported.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    s = reply.readString();
                } catch (final Throwable ignored) {
                    s = null;
                } finally {
                    // Both parcels go back to the pool whether or not the call succeeded.
                    data.recycle();
                    reply.recycle();
                }

                return s;
            }
        }
    }

}
