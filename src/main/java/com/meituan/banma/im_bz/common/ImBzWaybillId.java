/*
 * Identifies a waybill by either of two keys: a logistics order id, or a platform order id paired
 * with a positive platform id. check reports whether at least one key is usable. equals treats two
 * ids as the same when they share any usable key. Because of that, hashCode is constant, and
 * hashCodeWithLogisticsOrderId and hashCodeWithPlatformOrderId each give a hash over a single key.
 */
package com.meituan.banma.im_bz.common;

import android.text.TextUtils;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;

public class ImBzWaybillId extends BaseBean {
  public static ChangeQuickRedirect changeQuickRedirect;
  // 物流部订单id
  public String logisticsOrderId;
  // 平台订单id
  public String platformOrderId;
  // 平台id
  public int platformId;

  public ImBzWaybillId(String logisticsOrderId, String platformOrderId, int platformId) {
    if (PatchProxy.isSupport(new Object[]{logisticsOrderId, platformOrderId, new Integer(platformId)}, this, changeQuickRedirect, 3438574)) {
      PatchProxy.accessDispatch(new Object[]{logisticsOrderId, platformOrderId, new Integer(platformId)}, this, changeQuickRedirect, 3438574);
      return;
    }
    this.logisticsOrderId = logisticsOrderId;
    this.platformOrderId = platformOrderId;
    this.platformId = platformId;
  }

  public boolean check() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3184434)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3184434);
    }

    // An id with neither key usable fails, for example an empty logistics id together with
    // platformId 0.
    return checkLogisticsOrderId() || checkPlatformOrderId();
  }

  public boolean checkLogisticsOrderId() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9401928)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9401928);
    }

    return !TextUtils.isEmpty(logisticsOrderId);
  }

  public boolean checkPlatformOrderId() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3689446)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3689446);
    }

    // Unlike IMMsgExtension.getPlatformId, 0 is not mapped to a default here, so platformId must
    // be strictly positive.
    return !TextUtils.isEmpty(platformOrderId) && platformId > 0;
  }

  @Override
  public boolean equals(Object o) {
    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 13731939)) {
      return (boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 13731939);
    }
    if (this == o) {
      return true;
    }
    if (!(o instanceof ImBzWaybillId)) {
      return false;
    }

    ImBzWaybillId that = (ImBzWaybillId) o;

    // Either key matching is enough, even when the other key differs: ("L1", "P1", 1) equals
    // ("L2", "P1", 1) and also equals (null, "P1", 1), but (null, "P1", 1) and (null, "P1", 2)
    // differ. Two distinct ids whose keys are all empty or non-positive are never equal.
    return (!TextUtils.isEmpty(logisticsOrderId) && Objects.equals(logisticsOrderId, that.logisticsOrderId)) || (platformId > 0 && platformId == that.platformId && !TextUtils.isEmpty(platformOrderId) && Objects.equals(platformOrderId, that.platformOrderId));
  }

  @Override
  public int hashCode() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10142942)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10142942);
    }
    // equals can match on either identifier form, so no field-based hash stays consistent with it.
    // The hash is therefore the same for every id.
    return 0;
  }

  public int hashCodeWithLogisticsOrderId() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13839005)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13839005);
    }
    // Uses the logistics id alone, giving 0 when it is null, which lines up with the first branch
    // of equals.
    return Objects.hashCode(logisticsOrderId);
  }

  public int hashCodeWithPlatformOrderId() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9734608)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9734608);
    }
    // Example: platformId 1 with platformOrderId "a" gives 31 * 1 + 97 = 128. A null platformOrderId
    // contributes 0.
    int result = platformId;
    result = 31 * result + Objects.hashCode(platformOrderId);
    return result;
  }

}
