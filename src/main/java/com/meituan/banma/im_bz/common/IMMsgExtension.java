/*
 * Holds the extension fields carried by an IM message and decides whether they identify an order.
 * formatMsgExtension turns the message's JSON text into an instance. The check methods then test
 * package_id, order_id or chatfid together with the platform id, read through getPlatformId so
 * that an unset value counts as the default platform.
 */
package com.meituan.banma.im_bz.common;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class IMMsgExtension extends BaseBean {
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final int IM_ROLE_C = 2;
  public static final int IM_ROLE_D = 1;
  public static final int IM_ROLE_M = 3;
  public static final int INVALID_CITY_ID = 0;
  public static final int INVALID_POI_ID = -1;
  // 默认平台 id
  // 1是外卖
  public static final int WAIMAI_PLATFORM_ID = 1;
  public String chatfid;
  // 加密的商家 id
  public String poi_id_str;
  // 订单id 用来确定单子
  public String order_id;
  public int im_role;
  public String role_name;
  public String role_logo_url;
  public String role_phone_number;
  public String source;
  public int platformId;
  public String version;
  public long poiID;
  // 收货人手机号
  public String customerPhone;
  public String package_id;
  public long poi_id;
  public List<String> at;
  public int roleType;

  public String view_url;
  public String poi_address;
  public int bmCityId;


  public IMMsgExtension() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16064167)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16064167);
      return;
    }
    // Both POI id fields start at INVALID_POI_ID, so a POI that is never set reads as -1 rather
    // than 0; the city id starts at its invalid marker, 0.
    poiID = INVALID_POI_ID;
    poi_id = INVALID_POI_ID;
    bmCityId = INVALID_CITY_ID;
  }

  public int getPlatformId() {
    // Zero is the int default, so a platformId that was never set reads as the default platform: 0
    // returns 1, while 2 returns 2 and -1 returns -1.
    if (platformId == 0) {
      return WAIMAI_PLATFORM_ID;
    } else {
      return platformId;
    }
  }

  public int getRoleType(int roleType) {
    return this.roleType;
  }

  public void setRoleType(int roleType) {
    this.roleType = roleType;
  }

  public void setPlatformId(int platformId) {
    this.platformId = platformId;
  }

  public String getChatfid() {
    return chatfid;
  }

  public void setChatfid(String chatfid) {
    this.chatfid = chatfid;
  }

  public String getCustomerPhone() {
    return customerPhone;
  }

  public void setCustomerPhone(String customerPhone) {
    this.customerPhone = customerPhone;
  }

  public int getIm_role() {
    return im_role;
  }

  public void setIm_role(int im_role) {
    this.im_role = im_role;
  }

  public String getOrder_id() {
    return order_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public String getRole_phone_number() {
    return role_phone_number;
  }

  public void setRole_phone_number(String role_phone_number) {
    this.role_phone_number = role_phone_number;
  }

  public List<String> getAt() {
    return at;
  }

  public void setAt(List<String> at) {
    this.at = at;
  }

  public long getPoi_id() {
    return poi_id;
  }

  public void setPoi_id(long poi_id) {
    if (PatchProxy.isSupport(new Object[]{new Long(poi_id)}, this, changeQuickRedirect, 418982)) {
      PatchProxy.accessDispatch(new Object[]{new Long(poi_id)}, this, changeQuickRedirect, 418982);
      return;
    }
    this.poi_id = poi_id;
  }

  public long getPoiID() {
    return poiID;
  }

  public void setPoiID(long poiID) {
    if (PatchProxy.isSupport(new Object[]{new Long(poiID)}, this, changeQuickRedirect, 11360152)) {
      PatchProxy.accessDispatch(new Object[]{new Long(poiID)}, this, changeQuickRedirect, 11360152);
      return;
    }
    this.poiID = poiID;
  }

  public int getBmCityId() {
    return bmCityId;
  }

  public void setBmCityId(int bmCityId) {
    this.bmCityId = bmCityId;
  }

  public String getPoi_address() {
    return poi_address;
  }

  public void setPoi_address(String poi_address) {
    this.poi_address = poi_address;
  }

  /**解析IM消息中的extension扩展字段
   */
  public static IMMsgExtension formatMsgExtension(String extensionJson) {
    if (PatchProxy.isSupport(new Object[]{extensionJson}, null, changeQuickRedirect, 13768346)) {
      return (IMMsgExtension) PatchProxy.accessDispatch(new Object[]{extensionJson}, null, changeQuickRedirect, 13768346);
    }
    // Null and empty input return null without attempting a parse.
    if (TextUtils.isEmpty(extensionJson)) {
      return null;
    }
    IMMsgExtension msgExtension = null;
    // Any exception from parsing is logged and swallowed, so malformed JSON also yields null and
    // callers have to check the result.
    try {
      msgExtension = JsonUtils.fromJson(extensionJson, IMMsgExtension.class);
    } catch (Exception e) {
      Logger2.error(TAG, "parse im extension error, msg:" + e.getMessage());
    }
    return msgExtension;
  }

  public boolean checkOrderCBDExtension() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3055156)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3055156);
    }
    // A non-empty package_id is enough by itself; otherwise order_id must be non-empty and the
    // platform positive. Because getPlatformId turns 0 into 1, only a negative platformId fails
    // that test: order_id "9" with platformId 0 passes, and with platformId -1 it fails.
    return !TextUtils.isEmpty(package_id) || (!TextUtils.isEmpty(order_id) && getPlatformId() > 0);
  }

  public boolean checkOrderSingleExtension() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12612902)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12612902);
    }
    // Same rule as checkOrderCBDExtension, with chatfid in place of order_id, so a non-empty
    // package_id satisfies both checks.
    return !TextUtils.isEmpty(package_id) || (!TextUtils.isEmpty(chatfid) && getPlatformId() > 0);
  }

  public boolean checkOrderExtension() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6730516)) {
      return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6730516);
    }
    // True when either form is present; an extension holding only role, POI or city fields fails.
    return checkOrderCBDExtension() || checkOrderSingleExtension();
  }

  public String getView_url() {
    return view_url;
  }

  public void setView_url(String view_url) {
    this.view_url = view_url;
  }

  public String getPoiIdEncrypted() {
    // Returns the string poi_id_str, not either of the numeric POI fields.
    return poi_id_str;
  }
}
