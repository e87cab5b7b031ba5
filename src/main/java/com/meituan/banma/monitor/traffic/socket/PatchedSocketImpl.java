/*
 * Routes every socket operation through one pluggable ChangeQuickRedirect. Each overridden method
 * packs its arguments into an Object array and asks PatchProxy.isSupport, with that method's
 * integer key, whether the redirect handles the call. If it does, the same array and key go to
 * accessDispatch. The redirect is one static field shared by all instances, and the class keeps no
 * per-socket state, so a handler that needs per-socket data must key it off the instance passed as
 * the second argument. The class checks no call order of its own, such as create before connect.
 */
package com.meituan.banma.monitor.traffic.socket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

/**
 * Each I/O method goes to changeQuickRedirect only when PatchProxy accepts the call. Otherwise it
 * throws, so with no redirect installed the socket can't create, connect, read or write. The
 * accessors below return fixed values and never consult the redirect.
 */
public class PatchedSocketImpl extends SocketImpl {

    /**
     * Static and unsynchronized, so one assignment changes the behaviour of every live instance at
     * once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void accept(SocketImpl socketImpl) throws IOException {
        // The array is built fresh on each call, in parameter order, and that layout is exactly
        // what the handler receives. Reordering or reboxing an argument here changes the contract
        // with any handler keyed on this method.
        Object[] objArr = {socketImpl};
        // The static field is read once into a local so that isSupport and accessDispatch both see
        // the same redirect, even if the field is reassigned in between.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The key here must match the one given to accessDispatch on the next line. If they
        // differed, one handler would be tested and another would run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15516385)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15516385);
            // Returning right after dispatch keeps the throw below from running once the redirect
            // has handled the call.
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public int available() throws IOException {
        // Methods without parameters pass a zero-length array, not null, so a handler can always
        // take its length.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 612937)) {
            // The dispatched result is unboxed, so a null return from the redirect ends in a
            // NullPointerException here.
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 612937)).intValue();
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void bind(InetAddress host, int port) throws IOException {
        // The int port is boxed as an Integer so it fits the Object array, and a handler reads it
        // back from the second slot.
        Object[] objArr = {host, new Integer(port)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9063648)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9063648);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void close() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // No closed flag is kept, so a second close is dispatched, or throws, just like the first.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3768130)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3768130);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void connect(String host, int port) throws IOException {
        // This overload and the InetAddress overload both pass a two-element (host, port) array,
        // so only their different keys tell a handler which one was called.
        Object[] objArr = {host, new Integer(port)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1486303)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1486303);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void connect(InetAddress address, int port) throws IOException {
        Object[] objArr = {address, new Integer(port)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5029483)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5029483);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void create(boolean stream) throws IOException {
        // The boolean is passed to the redirect as a Byte of 1 or 0, not as a Boolean, so a
        // handler must read it that way.
        Object[] objArr = {new Byte(stream ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10945090)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10945090);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public InputStream getInputStream() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12991755)) {
            // The dispatched Object is cast without a check. A handler result of another type
            // throws ClassCastException here, and a null result reaches the caller as it is.
            return (InputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12991755);
        }
        throw new IOException("stub!!!");
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9515682)) {
            // The result goes through the same unchecked cast as in getInputStream, here to
            // OutputStream.
            return (OutputStream) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9515682);
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void listen(int backlog) throws IOException {
        Object[] objArr = {new Integer(backlog)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1876822)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1876822);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void connect(SocketAddress address, int timeout) throws IOException {
        // The timeout is boxed unchanged, with no check for a negative value.
        Object[] objArr = {address, new Integer(timeout)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13695862)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13695862);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void sendUrgentData(int data) throws IOException {
        // SocketImpl treats only the low eight bits as the urgent byte, but the full int is boxed
        // as given, so any masking falls to the handler.
        Object[] objArr = {new Integer(data)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11995588)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11995588);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public Object getOption(int optID) throws SocketException {
        Object[] objArr = {new Integer(optID)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7109461)) {
            // Whatever the redirect returns is handed back uncast, since getOption already returns
            // Object.
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7109461);
        }
        // This throws SocketException rather than IOException because getOption and setOption only
        // declare SocketException.
        throw new SocketException("stub!!!");
    }

    @Override
    public void setOption(int optID, Object value) throws SocketException {
        // value is placed in the array as it is, even when null, and nothing here checks its type
        // against optID.
        Object[] objArr = {new Integer(optID), value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4248755)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4248755);
            return;
        }
        throw new SocketException("stub!!!");
    }

    @Override
    public void shutdownInput() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Nothing records that input was already shut down, so a repeated call goes to the
        // redirect again.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6701598)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6701598);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public void shutdownOutput() throws IOException {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16076214)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16076214);
            return;
        }
        throw new IOException("stub!!!");
    }

    @Override
    public FileDescriptor getFileDescriptor() {
        // There is always no descriptor, whatever the redirect has done.
        return null;
    }

    @Override
    public InetAddress getInetAddress() {
        // Returns null whatever connect the redirect handled, because the inherited address field
        // is never set in this class.
        return null;
    }

    @Override
    public int getLocalPort() {
        // This is always 0, even after a connect handled by the redirect.
        return 0;
    }

    @Override
    public int getPort() {
        // The remote port likewise stays 0.
        return 0;
    }

    /**
     * The empty body drops the preferences, and they never reach the redirect.
     */
    @Override
    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
    }

    @Override
    public boolean supportsUrgentData() {
        // Reports no urgent-data support even though sendUrgentData can still be dispatched to the
        // redirect.
        return false;
    }
}
