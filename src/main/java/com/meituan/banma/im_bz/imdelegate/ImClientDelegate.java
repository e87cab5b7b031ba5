package com.meituan.banma.im_bz.imdelegate;

import com.meituan.banma.im_bz.dx.listener.DxConnectListener;
import com.meituan.banma.im_bz.dx.listener.DxReceiveMessageListener;
import com.meituan.banma.im_bz.dx.listener.DxSessionChangeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.IMClient;

/**
 * The IM client side of ImSdkDelegate: registers the app's connection, session and message listeners with the
 * IM client (once, however often it is called), and removes the same objects again.
 */
public class ImClientDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;
    public DxConnectListener connectListener = new DxConnectListener();
    public DxSessionChangeListener sessionChangeListener = new DxSessionChangeListener();
    public DxReceiveMessageListener receiveMessageListener = new DxReceiveMessageListener();

    public void init() {
        unregister();
        IMClient.getInstance().registerConnectListener(connectListener);
        IMClient.getInstance().registerSessionChangeListener(sessionChangeListener);
        IMClient.getInstance().registerReceiveMessageListener(receiveMessageListener);
    }

    public void unregister() {
        IMClient.getInstance().unregisterConnectListener(connectListener);
        IMClient.getInstance().unregisterSessionChangeListener(sessionChangeListener);
        IMClient.getInstance().unregisterReceiveMessageListener(receiveMessageListener);
    }
}
