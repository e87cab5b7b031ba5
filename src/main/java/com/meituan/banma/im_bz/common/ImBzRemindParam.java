/*
 * Bundles what a reminder about an order message needs: the waybill request id, the POI sequence,
 * the sender's role name, whether it was sent by M, and the message text. toString renders all
 * five fields as one line.
 */
package com.meituan.banma.im_bz.common;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImBzRemindParam extends BaseBean {
  public static ChangeQuickRedirect changeQuickRedirect;

  public ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId waybillInfoRequestParamId;
  public String poiSeq;
  public String msgRoleName;
  // 是否是M发来的
  public boolean isCBDFromM;
  public String msgContent;

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11911281)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11911281);
    }
    // waybillInfoRequestParamId must be non-null here because its toString is called directly,
    // while the string fields print as "null" when unset.
    return "ImBzRemindParam{" +
            "waybillInfoRequestParamId=" + waybillInfoRequestParamId.toString() +
            ", poiSeq='" + poiSeq + '\'' +
            ", msgRoleName='" + msgRoleName + '\'' +
            ", isCBDFromM='" + isCBDFromM + '\'' +
            ", msgContent='" + msgContent + '\'' +
            '}';
  }
}
