/*
 * Loads the mquic native library once, during class initialisation. It records success in
 * sQuicLoadedOk and reports either the load time or the failure's stack trace to MonitorReporter.
 * debug, transform, quicSocket, setQuicConfig and setQuicSwitch all check that flag first. When
 * loading failed they log, then return nothing, the unchanged input or null.
 * MQuicConfig.quicClientV2Enable picks between the V2 and original async client for config,
 * switches and the 0-RTT query. Set it before calling these, so that all of them reach the same
 * client. Every method first offers the call to the patch proxy.
 */
package com.sankuai.meituan.mquic;

import android.os.SystemClock;

import com.dianping.nvtunnelkit.conn.Connection;
import com.dianping.nvtunnelkit.core.ThreadPoolManager;
import com.dianping.nvtunnelkit.ext.MonitorReporter;
import com.dianping.nvtunnelkit.kit.TunnelSocket;
import com.dianping.nvtunnelkit.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public class MQuicManager {

  public static final String TAG = "MQuicManager";

  // Robust hot-patch hook; a patch may take over the methods that check it.
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * It starts true and changes only through setQuicVersionOk. Unlike sQuicLoadedOk it is not
   * final, so the reference itself could be replaced.
   */
  public static AtomicBoolean sQuicVersionOk = new AtomicBoolean(true);

  /**
   * It becomes true only after loadLibrary returns normally. Any failure leaves it false for the
   * life of the process, because nothing retries the load.
   */
  public static final AtomicBoolean sQuicLoadedOk = new AtomicBoolean(false);

  static {
    // The catch is for Throwable because a load failure arrives as an Error such as
    // UnsatisfiedLinkError, not an Exception. Catching it stops class initialisation from failing,
    // so the manager stays usable and every guarded method falls back.
    try {
      // elapsedRealtime is monotonic, so wall-clock changes do not distort the measured duration.
      long loadStart = SystemClock.elapsedRealtime();
      System.loadLibrary("mquic");
      long loadEnd = SystemClock.elapsedRealtime();
      sQuicLoadedOk.set(true);
      // The success report carries the measured load time in milliseconds as its eighth argument.
      // For example, a load from 1000 to 1012 reports 12. The failure report shares the
      // "mquic_load" key but passes 101 instead of 300, a fixed 10 as the eighth argument, and the
      // stack trace as the tenth.
      MonitorReporter.getInstance()
          .pv4(0L, "mquic_load", 0,
              5,
              300,
              10,
              10,
              (int) (loadEnd - loadStart),
              "",
              "",
              100);
    } catch (Throwable tr) {
      // The stack trace is printed only when debug logging is on. The failure report below is sent
      // either way.
      if (Logger.isDebugEnabled()) {
        tr.printStackTrace();
      }
      MonitorReporter.getInstance()
          .pv4(0L, "mquic_load", 0,
              5,
              101,
              10,
              10,
              10,
              "",
              Logger.getStackTrace(tr),
              100);
    }
  }

  public static void setQuicVersionOk(boolean ok) {
    // The boolean is passed to the proxy boxed as a Byte, 1 or 0.
    Object[] args = {new Byte(ok ? (byte) 1 : (byte) 0)};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 16304214)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 16304214);
      return;
    }
    sQuicVersionOk.set(ok);
  }

  public static boolean isQuicVersionOk() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9849078)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9849078);
    }
    return sQuicVersionOk.get();
  }

  public static boolean isQuicLoadedOk() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 8584519)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 8584519);
    }
    return sQuicLoadedOk.get();
  }

  /**
   * Sets MQuicDebug.enabled only after a successful load. Otherwise it logs and leaves the flag
   * unchanged.
   */
  public static void debug(boolean enable) {
    Object[] args = {new Byte(enable ? (byte) 1 : (byte) 0)};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11127047)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11127047);
      return;
    }
    if (!isQuicLoadedOk()) {
      Logger.log(TAG, "debug, quic not loaded.");
      return;
    }
    MQuicDebug.enabled = enable;
  }

  /**
   * When the library is loaded, it returns a new Connection built from the argument's builder with
   * BLOCKING I/O. When it is not, the same instance comes back untouched.
   */
  public static Connection transform(Connection connection) {
    Object[] args = {connection};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2287315)) {
      return (Connection) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2287315);
    }
    if (!isQuicLoadedOk()) {
      Logger.log(TAG, "transform, quic not loaded.");
      return connection;
    }
    Connection.Builder builder = connection.newBuilder();
    builder.ioMode(Connection.IoMode.BLOCKING);
    return builder.build();
  }

  /**
   * Returns null when the library is not loaded, so callers must handle a null socket.
   */
  public static TunnelSocket quicSocket() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11746849)) {
      return (TunnelSocket) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11746849);
    }
    if (!isQuicLoadedOk()) {
      Logger.log(TAG, "quicSocket, quic not loaded.");
      return null;
    }
    // For example, with quicClientV2Enable false and quicImplV2Enable true, the result is
    // MQuicSocketImpl.
    if (MQuicConfig.quicClientV2Enable)
      return new MQuicSocketClientV2();
    if (MQuicConfig.quicImplV2Enable)
      return new MQuicSocketImpl();

    return new MQuicSocketDefault();
  }


  /**
   * This has no load check. It only sets up the "mquic_read_v2" pool with the given size and
   * ordering.
   */
  public static void initQuicThreadPool(int size, boolean fifo) {
    Object[] args = {new Integer(size), new Byte(fifo ? (byte) 1 : (byte) 0)};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14483986)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14483986);
      return;
    }
    ThreadPoolManager.INSTANCE.initPool("mquic_read_v2", size, fifo);
  }

  public static void setQuicConfig(MQuicConfig config) {
    Object[] args = {config};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10397572)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10397572);
      return;
    }
    if (!isQuicLoadedOk()) {
      Logger.log(TAG, "setQuicConfig, quic not loaded.");
      return;
    }
    // The timing covers only the native config call, not the load check above it.
    long configStart = SystemClock.elapsedRealtime();
    // The routing follows quicClientV2Enable. Flipping that flag after this call sends later
    // switches to a client that never received this config.
    if (MQuicConfig.quicClientV2Enable) {
      MQuicAsyncClientV2.nativeSetConfigV2(config);
    } else {
      MQuicAsyncClient.nativeSetConfig(config);
    }
    long configEnd = SystemClock.elapsedRealtime();
    // Reports under the "mquic_set_config" key, with the elapsed milliseconds as the eighth
    // argument.
    MonitorReporter.getInstance()
        .pv4(0L, "mquic_set_config", 0,
            5,
            200,
            10,
            10,
            (int) (configEnd - configStart),
            "",
            "",
            100
        );
  }

  /**
   * The key and value pass through unchanged. This code does not interpret them.
   */
  public static void setQuicSwitch(int key, int value) {
    Object[] args = {new Integer(key), new Integer(value)};
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15934523)) {
      PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15934523);
      return;
    }
    if (!isQuicLoadedOk()) {
      Logger.log(TAG, "setQuicSwitch, quic not loaded.");
      return;
    }
    if (MQuicConfig.quicClientV2Enable) {
      MQuicAsyncClientV2.nativeSetSwitchV2(key, value);
    } else {
      MQuicAsyncClient.nativeSetSwitch(key, value);
    }
  }

  /**
   * Unlike the setters, this has no load check. It delegates straight to whichever client
   * quicClientV2Enable selects.
   */
  public static boolean is0rttCompliant() {
    Object[] args = new Object[0];
    if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10450658)) {
      return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10450658);
    }
    if (MQuicConfig.quicClientV2Enable) {
      return MQuicAsyncClientV2.is0rttCompliant();
    } else {
      return MQuicAsyncClient.is0rttCompliant();
    }
  }

}
