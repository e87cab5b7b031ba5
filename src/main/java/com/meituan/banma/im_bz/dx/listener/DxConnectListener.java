/*
 * Handles IM connection callbacks. A change to AUTH_FAILURE asks ImSdkDelegate to reconnect, up to
 * a retry limit. A successful connect triggers an unread-count fetch through
 * ImSdkDelegate.connect, notifies ImBzPresenter and passes the device id to UiServiceManager. The
 * remaining callbacks only log.
 */
package com.meituan.banma.im_bz.dx.listener;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.im_bz.business.ImBzPresenter;
import com.meituan.banma.im_bz.imdelegate.ImSdkDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;

public class DxConnectListener implements IMClient.ConnectListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Last status seen; a repeated identical status is ignored, so a run of AUTH_FAILURE callbacks
   * with no other status in between triggers only one reconnect.
   */
  public ConnectStatus connectStatus;
  public int maxReconnectTimes = 3;
  public int reconnectTimes = 0;

  public DxConnectListener() {
  }

  @Override
  public void onStatusChanged(ConnectStatus connectStatus) {
    Logger2.debug("DXConnectListenerImpl", "onStatusChanged. connectStatus: " + connectStatus);
    if (this.connectStatus == null || this.connectStatus != connectStatus) {
      this.connectStatus = connectStatus;
      if (this.connectStatus == ConnectStatus.AUTH_FAILURE) {
        // With maxReconnectTimes 3, reconnects happen while reconnectTimes is 0, 1, 2 and 3, so
        // there are four attempts; after the fourth the count is 4, which exceeds 3 and returns
        // early.
        if(reconnectTimes > maxReconnectTimes) {
          return;
        }
        Logger2.error("DXConnectListenerImpl",
            "dx auth failure, execute reconnect, current reconnect times is: " + reconnectTimes);
        ImSdkDelegate.getInstance().reconnect();
        reconnectTimes++;
      }
    }
  }

  @Override
  public void onConnected(long loginTime, String selfName, String companyName,
      String reconnectKey) {
    Logger2.debug("DXConnectListenerImpl",
        "onConnected. uid:" + loginTime + ", businessInfo: " + reconnectKey);
    // ImSdkDelegate.connect fetches the unread count; the presenter is told about the connection
    // afterwards.
    ImSdkDelegate.getInstance().connect();
    ImBzPresenter.getInstance().onImConnected();

    String riderName = ImBzPresenter.getInstance().getDeviceId();
    // An empty device id is not passed on.
    if (!TextUtils.isEmpty(riderName)) {
      com.sankuai.xm.ui.UiServiceManager.getInstance().a(riderName);
    }
  }

  @Override
  public void onAuthError(int rescode) {
    Logger2.debug("DXConnectListenerImpl", "onAuthError, rescode: " + rescode);
  }

  @Override
  public void onLogoff(boolean kickOff) {
    Logger2.debug("DXConnectListenerImpl", "onLogoff");
  }

  @Override
  public void onKickedOut(long uid, int reason) {
    Logger2.debug("DXConnectListenerImpl", "onKickedOut, uid: " + uid + ", reason: " + reason);
  }
}
