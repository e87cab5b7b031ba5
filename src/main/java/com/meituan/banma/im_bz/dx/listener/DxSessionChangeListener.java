package com.meituan.banma.im_bz.dx.listener;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.IMClient;

import java.util.List;

/**
 * Session change and delete callbacks only log. The session lists are not read.
 */
public class DxSessionChangeListener
    implements IMClient.f {
  public static ChangeQuickRedirect changeQuickRedirect;

  public DxSessionChangeListener() {
  }

  @Override
  public void a(List<com.sankuai.xm.im.session.entry.a> sessionList) {
    Logger2.debug("DXSessionChangeListenerImpl", "onSessionChanged.");
  }

  @Override
  public void b(List<com.sankuai.xm.im.session.entry.a> sessionList) {
    Logger2.debug("DXSessionChangeListenerImpl", "onSessionDeleted.");
  }
}
