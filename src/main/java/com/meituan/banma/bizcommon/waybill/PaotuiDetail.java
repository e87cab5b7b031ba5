/*
 * Holds detail data for an errand waybill as plain public fields and derives two display values
 * from them: a short category label from goodsCategoryList, and whether the buy address is
 * missing, taken from paotuiTag. getCategoryShortString first offers the call to the static
 * changeQuickRedirect hook and runs its own body only when that hook does not take it.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PaotuiDetail extends BaseBean {
    /**
     * Codes for businessType: 2 for buy and 1 for send.
     */
    public static final int BUSINESS_TYPE_BUY = 2;
    public static final int BUSINESS_TYPE_SEND = 1;
    /**
     * Codes kept in paotuiTag; isBuyAddressEmpty tests for the second one.
     */
    public static final int PAOTUI_HAS_BUY_ADDRESS = 1;
    public static final int PAOTUI_HAS_NOT_BUY_ADDRESS = 2;
    /**
     * Static hook shared by all instances. When it is set and accepts a method id, that method's
     * body is skipped and the hook's result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String comboInfoSkipJson;
    public int businessType;
    public int goodsCodeReSendCount;
    public int paotuiGoodsListChanged;
    public int paotuiTag;
    public ArrayList<String> fetchImages;
    public List<String> goodsCategoryList;
    public List<String> oldGoodsCategoryList;
    public List<String> userPictureList;
    public double goodsValue;
    public double weight;
    public String itemName;
    public String oldWeightDesc;
    public String valueDesc;
    public String weightDesc;

    /**
     * Returns "" for a null or empty list and the only entry for a one-entry list. Otherwise it
     * returns the first entry followed by "等", so ["fruit", "tea"] gives "fruit等" and later
     * entries are never shown.
     */
    public String getCategoryShortString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // 172186 is the id by which the hook knows this method.
        if (PatchProxy.isSupport(args, this, redirect, 172186)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 172186);
        } else if (this.goodsCategoryList == null || this.goodsCategoryList.isEmpty()) {
            return "";
        } else {
            if (this.goodsCategoryList.size() == 1) {
                return this.goodsCategoryList.get(0);
            }
            return this.goodsCategoryList.get(0) + "等";
        }
    }

    public boolean isBuyAddressEmpty() {
        // 2 equals PAOTUI_HAS_NOT_BUY_ADDRESS, so only that tag gives true; 1, 0 or any other
        // value gives false.
        return this.paotuiTag == 2;
    }
}
