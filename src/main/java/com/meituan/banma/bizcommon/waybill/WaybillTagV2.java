/*
 * Describes a version-two waybill tag with text, colours, icon, placeholder and an optional
 * WaybillTagExtension. Identity rests on increaseCode alone: equals and hashCode both use it, so
 * collections keep one tag per increaseCode. Copies come from the copy constructor, which builds a
 * new extension, or from clone, which does not. Most methods first let PatchProxy dispatch a
 * replacement registered through changeQuickRedirect; hashCode does not.
 */
package com.meituan.banma.bizcommon.waybill;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaybillTagV2 extends BaseBean implements Cloneable {
    public static final String DELIVER_TASK_LIST_SHOW = "4";
    public static final String FETCH_TASK_LIST_SHOW = "2";
    public static final String FINISH_TASK_LIST_SHOW = "8";
    public static final String NEW_TASK_LIST_SHOW = "1";
    public static final String RIDER_PLAN_TASK_ZB = "16";
    public static final String TYPE_CHALLENGE_VALUE = "challengeValue";
    public static final String TYPE_FOOD_CABINET = "foodCabinet";
    public static final String TYPE_PRIORITY_DELIVERY = "priorityDelivery";
    public static final String TYPE_URGENT_DELIVERY = "urgentDelivery";
    public static final String TYPE_WAYBILL_ACTIVITY = "activity";
    public static final String WAYBILL_DETAIL_SHOW = "32";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String backgroundColor;
    public String content;
    public String contentColor;
    public String crowdsourceShowPageList;
    public WaybillTagExtension extension;
    public String frameColor;
    public String homebrewShowPageList;
    public String iconUrl;
    public int iconHeight;
    public int iconWidth;
    public int increaseCode;
    public String instruction;
    public int operatorCode;
    public int operatorCodeForAssembleGroup;
    public double placeHolder;
    public String specialSymbol;

    public WaybillTagV2() {
    }

    /**
     * Copies fields one by one from a non-null source. operatorCodeForAssembleGroup is not among
     * them and stays 0 in the copy.
     */
    public WaybillTagV2(WaybillTagV2 waybillTagV2) {
        Object[] args = {waybillTagV2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12178234)) {
            PatchProxy.accessDispatch(args, this, redirect, 12178234);
            return;
        }
        this.increaseCode = waybillTagV2.increaseCode;
        this.content = waybillTagV2.content;
        this.contentColor = waybillTagV2.contentColor;
        this.backgroundColor = waybillTagV2.backgroundColor;
        this.frameColor = waybillTagV2.frameColor;
        this.operatorCode = waybillTagV2.operatorCode;
        this.iconUrl = waybillTagV2.iconUrl;
        this.iconWidth = waybillTagV2.iconWidth;
        this.iconHeight = waybillTagV2.iconHeight;
        this.instruction = waybillTagV2.instruction;
        this.placeHolder = waybillTagV2.placeHolder;
        this.crowdsourceShowPageList = waybillTagV2.crowdsourceShowPageList;
        this.homebrewShowPageList = waybillTagV2.homebrewShowPageList;
        this.specialSymbol = waybillTagV2.specialSymbol;
        // A new extension object is built, so star counts and tagContent can change independently.
        // labelNameList is the same list object, though, so edits to that list show in both tags.
        if (waybillTagV2.extension != null) {
            this.extension = new WaybillTagExtension();
            this.extension.hardStar = waybillTagV2.extension.hardStar;
            this.extension.fullHardStar = waybillTagV2.extension.fullHardStar;
            this.extension.tagContent = waybillTagV2.extension.tagContent;
            this.extension.labelNameList = waybillTagV2.extension.labelNameList;
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals, which compares increaseCode only: two tags with increaseCode 7 and
        // different content are equal and hash alike.
        return this.increaseCode;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] args = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8609688)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 8609688)).booleanValue();
        } else if (!(obj instanceof WaybillTagV2) || this.increaseCode != ((WaybillTagV2) obj).increaseCode) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public WaybillTagV2 clone() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6935901)) {
            return (WaybillTagV2) PatchProxy.accessDispatch(args, this, redirect, 6935901);
        }
        // Starts as null so that, if super.clone() throws, the error is logged through Logger2 and
        // null is returned; callers must handle a null result.
        WaybillTagV2 waybillTagV2 = null;
        try {
            // Nothing here replaces extension, so the clone holds whatever super.clone() leaves in
            // that field, not a new object as the copy constructor makes.
            waybillTagV2 = (WaybillTagV2) super.clone();
        } catch (Exception e) {
            Logger2.error(this.TAG, e);
        }
        return waybillTagV2;
    }
}
