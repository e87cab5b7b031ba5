/*
 * An SSLSocketFactory that forwards every cipher-suite query and every createSocket overload to a
 * wrapped factory and returns its result unchanged. The sockets, suite lists and IOExceptions
 * callers see are therefore exactly the delegate's. The single-argument constructor falls back to
 * HttpsURLConnection's default factory.
 */
package com.meituan.banma.monitor.traffic.socket;

import com.meituan.banma.monitor.traffic.TrafficManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL socket factory of a monitored HTTPS connection: hands every socket request to the wrapped factory
 * (the default one when none is given); the TrafficManager it was built with is kept for the sockets'
 * traffic.
 */
public class WrapSSLSocketFactory extends SSLSocketFactory {
    public final TrafficManager trafficManager;
    /**
     * Must not be null, because every method dereferences it on first use.
     */
    public final SSLSocketFactory delegate;

    public WrapSSLSocketFactory(TrafficManager trafficManager) {
        // The default factory is read once, when this object is built, so a default set later does
        // not affect this instance.
        this(trafficManager, HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    public WrapSSLSocketFactory(TrafficManager trafficManager, SSLSocketFactory delegate) {
        this.trafficManager = trafficManager;
        this.delegate = delegate;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s. With autoClose true, closing the
        // returned socket also closes s.
        return delegate.createSocket(s, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        // The localHost and localPort arguments bind the client side before connecting, as the
        // delegate handles them.
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return delegate.createSocket(address, port, localAddress, localPort);
    }
}
