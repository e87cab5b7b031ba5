/*
 * Describes one display tag on a waybill: its text, colours, picture, position and sort order. Two
 * tags are equal, and hash alike, when their code matches, so sets and maps keep one tag per code,
 * while sorting uses order instead. The static helpers split a tag list by position and turn a
 * numeric placeholder into display text. Most methods first let PatchProxy dispatch a replacement
 * registered through changeQuickRedirect; hashCode and compareTo do not.
 */
package com.meituan.banma.bizcommon.waybill;

import android.support.annotation.NonNull;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.banma.base.net.utils.BaseNetCommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class WaybillTag extends BaseBean implements Comparable<WaybillTag> {
    public static final int CODE_TYPE_INCIDENTALLYG = 51;
    public static final int CODE_TYPE_PRIORITY_DELIVERY = 54;
    public static final int CODE_TYPE_URGENT_DELIVERY = 20;
    public static final String DELIVER_TASK_LIST_SHOW = "4";
    public static final String FETCH_TASK_LIST_SHOW = "2";
    public static final String FINISH_TASK_LIST_SHOW = "8";
    public static final String NEW_TASK_LIST_SHOW = "1";
    public static final String RIDER_PLAN_TASK_ZB = "16";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String backgroundColor;
    public ChildTag childTag;
    public int code;
    public String content;
    public String crowdsourceShowPageList;
    public String frameColor;
    public String homebrewShowPageList;
    public int operatorCode;
    public int order;
    public int pictureTag;
    public String pictureUrl;
    public double placeHolder;
    public int position;
    public String textColor;
    public String toastDes;
    public int width;

    public WaybillTag() {
    }

    /**
     * Copies every field of the source, and a null source throws NullPointerException once the
     * PatchProxy check passes. childTag is rebuilt as a new ChildTag with only content, frameColor
     * and placeHolder copied, so later changes to the source's childTag do not reach this copy.
     */
    public WaybillTag(WaybillTag waybillTag) {
        Object[] args = {waybillTag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9671182)) {
            PatchProxy.accessDispatch(args, this, redirect, 9671182);
            return;
        }
        this.code = waybillTag.code;
        this.content = waybillTag.content;
        this.textColor = waybillTag.textColor;
        this.frameColor = waybillTag.frameColor;
        this.backgroundColor = waybillTag.backgroundColor;
        this.operatorCode = waybillTag.operatorCode;
        this.position = waybillTag.position;
        this.order = waybillTag.order;
        this.pictureTag = waybillTag.pictureTag;
        this.placeHolder = waybillTag.placeHolder;
        this.pictureUrl = waybillTag.pictureUrl;
        if (waybillTag.childTag != null) {
            this.childTag = new ChildTag();
            this.childTag.content = waybillTag.childTag.content;
            this.childTag.frameColor = waybillTag.childTag.frameColor;
            this.childTag.placeHolder = waybillTag.childTag.placeHolder;
        }
        this.toastDes = waybillTag.toastDes;
        this.width = waybillTag.width;
        this.crowdsourceShowPageList = waybillTag.crowdsourceShowPageList;
        this.homebrewShowPageList = waybillTag.homebrewShowPageList;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only code, so equal tags always share a hash.
        return this.code;
    }

    @Override
    public boolean equals(Object obj) {
        Object[] args = {obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 327169)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 327169)).booleanValue();
        } else if (!(obj instanceof WaybillTag) || this.code != ((WaybillTag) obj).code) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int compareTo(@NonNull WaybillTag waybillTag) {
        // Sorts ascending by order: order 2 comes before 5 because 2 - 5 is negative. Tags with
        // the same order compare as 0 even when their codes differ.
        return this.order - waybillTag.order;
    }

    /**
     * Keeps the tags whose position is 1, in list order, in a new list that shares the tag
     * objects. Null input gives null, and an empty list gives an empty list.
     */
    public static List<WaybillTag> getTopTags(List<WaybillTag> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13021418)) {
            return (List) PatchProxy.accessDispatch(args, null, redirect, 13021418);
        } else if (list == null) {
            return null;
        } else {
            ArrayList tags = new ArrayList();
            for (WaybillTag waybillTag : list) {
                if (waybillTag.position == 1) {
                    tags.add(waybillTag);
                }
            }
            return tags;
        }
    }

    /**
     * Works like getTopTags but keeps position 0, so tags with any other position appear in
     * neither result.
     */
    public static List<WaybillTag> getBottomTags(List<WaybillTag> list) {
        Object[] args = {list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12674696)) {
            return (List) PatchProxy.accessDispatch(args, null, redirect, 12674696);
        } else if (list == null) {
            return null;
        } else {
            ArrayList tags = new ArrayList();
            for (WaybillTag waybillTag : list) {
                if (waybillTag.position == 0) {
                    tags.add(waybillTag);
                }
            }
            return tags;
        }
    }

    public static String getPlaceHolder(int type, double value) {
        Object[] args = {Integer.valueOf(type), new Double(value)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15958025)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 15958025);
        }
        // types 4 and 5 hold a time in seconds, shown as hours and minutes
        if (type == 4 || type == 5) {
            // The fraction is dropped before scaling, so 3600.9 formats the same as 3600.
            return BaseNetCommonUtil.format(((long) value) * 1000, "HH:mm");
        }
        // Whole numbers print without a decimal point: 3.0 gives "3" while 2.5 gives "2.5". A
        // value beyond int range saturates the cast and fails the comparison, so it prints as a
        // double, for example 3.0E10.
        int intValue = (int) value;
        return ((double) intValue) == value ? String.valueOf(intValue) : String.valueOf(value);
    }
}
