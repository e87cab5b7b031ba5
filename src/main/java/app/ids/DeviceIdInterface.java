/*
 * Declares a Binder interface with five queries, four string ids and one support flag. It pairs a
 * server-side Stub, which maps transaction codes to those methods, with a client-side Proxy2,
 * which sends the same codes over a remote IBinder. Both sides agree on one descriptor string as
 * the interface token and on the codes: 1 getOaid, 2 getAaid, 3 isSupported, 4 getVaid, 5 getUdid.
 * Each Proxy2 call writes the token, transacts, reads back any remote exception and then the
 * value. A caught exception yields null, or false for isSupported, instead of propagating.
 */
package app.ids;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binder interface of the ZUI device id service.
 */
public interface DeviceIdInterface extends IInterface {

    String getOaid();

    String getVaid();

    String getAaid();

    String getUdid();

    boolean isSupported();

    /**
     * Server side: subclasses supply the five queries, and onTransact unmarshals each incoming
     * call and writes the result into the reply parcel.
     */
    abstract class Stub extends Binder implements DeviceIdInterface {

        @Override
        protected boolean onTransact(int code,
                                     @NonNull Parcel data,
                                     @Nullable Parcel reply,
                                     int flags) throws RemoteException {
            // This must equal the token Proxy2 writes with writeInterfaceToken, because
            // enforceInterface checks each incoming call against it.
            String tag = "com.zui.deviceidservice.IDeviceidInterface";
            // The interface-descriptor query is answered with the token itself, before any code
            // dispatch.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(tag);
                return true;
            }
            // For every known code the steps are: enforce the token, call the method, write
            // writeNoException, then write the value. Proxy2 reads them back in that order,
            // readException and then readString or readInt.
            switch (code) {
                case 1 : {
                    data.enforceInterface(tag);
                    String OAID = getOaid();
                    reply.writeNoException();
                    reply.writeString(OAID);
                    return true;
                }
                case 2 : {
                    data.enforceInterface(tag);
                    String AAID = getAaid();
                    reply.writeNoException();
                    reply.writeString(AAID);
                    return true;
                }
                case 3 : {
                    data.enforceInterface(tag);
                    boolean isAvailable = isSupported();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false; Proxy2 treats any
                    // non-zero value as true.
                    reply.writeInt(isAvailable ? 1 : 0);
                    return true;
                }
                case 4 : {
                    data.enforceInterface(tag);
                    // The caller's argument is read but not used
                    data.readString();
                    String VAID = getVaid();
                    reply.writeNoException();
                    reply.writeString(VAID);
                    return true;
                }
                case 5 : {
                    data.enforceInterface(tag);
                    // The caller's argument is read but not used
                    data.readString();
                    String UDID = getUdid();
                    reply.writeNoException();
                    reply.writeString(UDID);
                    return true;
                }
                // Codes other than 1 to 5 fall through to Binder's own handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: wraps a remote IBinder and turns each interface call into one transaction
         * with flags 0. Because that is not a oneway call, each method blocks until the reply
         * arrives.
         */
        public static final class Proxy2 implements DeviceIdInterface {

            /**
             * The binder every transaction goes to, set once in the constructor.
             */
            private IBinder remote;

            public Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return null;
            }

            @Override
            public final String getOaid() {
                // Both parcels come from the shared pool and are recycled in finally, on success
                // and on failure alike.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String tag = "com.zui.deviceidservice.IDeviceidInterface";
                    data.writeInterfaceToken(tag);
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the remote side wrote into the reply.
                    // The catch turns it, like a RemoteException from transact, into a logged null
                    // result.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    LogUtil2.logError("LenovoIDInterface", "a", e);
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String tag = "com.zui.deviceidservice.IDeviceidInterface";
                    data.writeInterfaceToken(tag);
                    // Code 4 must match the Stub's case for getVaid. The Stub's case 4 also reads
                    // one string argument.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    LogUtil2.logError("LenovoIDInterface", "a", e);
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getAaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String tag = "com.zui.deviceidservice.IDeviceidInterface";
                    data.writeInterfaceToken(tag);
                    // Code 2 selects getAaid, matching the Stub's case 2.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    LogUtil2.logError("LenovoIDInterface", "b", e);
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final String getUdid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String tag = "com.zui.deviceidservice.IDeviceidInterface";
                    data.writeInterfaceToken(tag);
                    // Code 5 selects getUdid, matching the Stub's case 5.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    LogUtil2.logError("LenovoIDInterface", "b", e);
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // The only assignment comes after readInt succeeds, so this initial false is what
                // an early failure returns.
                boolean isSupported = false;
                try {
                    String tag = "com.zui.deviceidservice.IDeviceidInterface";
                    data.writeInterfaceToken(tag);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any non-zero int counts as supported, in line with the Stub's 1/0 encoding.
                    isSupported = reply.readInt() != 0;
                } catch (Throwable ignored) {
                    // Any failure is reported as unsupported
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return isSupported;
            }

        }
    }

}
