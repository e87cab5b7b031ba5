/*
 * A package of waybills that can narrow down to one grabbed waybill. grabSingleWaybillId holds
 * that id, and zero or less means none. setGrabSingleWaybillId selects a waybill and
 * revertGrabWaybillId clears the choice. The getters then return that single waybill or id, or
 * fall back to the whole package's id list.
 */
package com.meituan.banma.bizcommon.waybill;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CombineWaybillBean extends PackageWaybillBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long grabSingleWaybillId;

    public CombineWaybillBean(WaybillBean waybillBean) {
        super(waybillBean);
        Object[] args = {waybillBean};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6910495)) {
            PatchProxy.accessDispatch(args, this, redirect, 6910495);
            return;
        }
        // Runs after the base constructor, so these two values always come from the given waybill,
        // whatever the base constructor set.
        this.assembleGroupId = waybillBean.assembleGroupId;
        this.id = waybillBean.id;
    }

    public boolean isGrabSingle() {
        // Any positive id counts as a grab; zero (the default) and negative values do not.
        return this.grabSingleWaybillId > 0;
    }

    public void revertGrabWaybillId() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11076968)) {
            PatchProxy.accessDispatch(args, this, redirect, 11076968);
        } else {
            this.grabSingleWaybillId = 0;
        }
    }

    public void setGrabSingleWaybillId(long grabSingleWaybillId) {
        Object[] args = {new Long(grabSingleWaybillId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7568010)) {
            PatchProxy.accessDispatch(args, this, redirect, 7568010);
        } else {
            this.grabSingleWaybillId = grabSingleWaybillId;
        }
    }

    @Nullable
    public WaybillBean getGrabSingleWaybillData() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2147256)) {
            return (WaybillBean) PatchProxy.accessDispatch(args, this, redirect, 2147256);
        } else if (isGrabSingle()) {
            // Linear search over waybills by id; returns null when no waybill in the package has
            // the grabbed id.
            for (WaybillBean waybillBean : this.waybills) {
                if (waybillBean.id == this.grabSingleWaybillId) {
                    return waybillBean;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public long getGrabSingleWaybillId() {
        return this.grabSingleWaybillId;
    }

    public List<Long> getGrabWaybillIdList() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15806676)) {
            return (List) PatchProxy.accessDispatch(args, this, redirect, 15806676);
        }
        List<Long> idList = new ArrayList<>();
        long singleId = this.grabSingleWaybillId;
        // For example, with grabSingleWaybillId 42 the list is [42] even if 42 is not in the
        // package; with 0 it is the full list from getWaybillIdList.
        if (singleId > 0) {
            idList.add(Long.valueOf(singleId));
        } else {
            idList = getWaybillIdList();
        }
        return idList;
    }
}
