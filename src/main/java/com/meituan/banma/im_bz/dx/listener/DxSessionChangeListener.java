/*
 * Session-change callbacks that only write a debug log line. Neither method reads the session
 * lists it receives.
 */
package com.meituan.banma.im_bz.dx.listener;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.session.entry.Session;

import java.util.List;

public class DxSessionChangeListener
    implements IMClient.SessionChangeListener {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DxSessionChangeListener() {
  }

  @Override
  public void onSessionChanged(List<Session> sessionList) {
    Logger2.debug("DXSessionChangeListenerImpl", "onSessionChanged.");
  }

  @Override
  public void onSessionDeleted(List<Session> sessionList) {
    Logger2.debug("DXSessionChangeListenerImpl", "onSessionDeleted.");
  }
}
