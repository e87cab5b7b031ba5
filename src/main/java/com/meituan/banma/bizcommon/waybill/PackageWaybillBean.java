/*
 * Combines several WaybillBean members into one WaybillBean-shaped package, so a package can be
 * listed and handled like a single waybill. The constructor copies group identifiers from a seed
 * bean and starts with an empty member list. addWaybill and setWaybill change that list and then
 * rerun updatePackageData, which recomputes the package-level fields from the members as sums,
 * minima or maxima, first-member copies, or flags raised when any member has them. Query methods
 * such as getCtime, the id lists and getAssessWaybillBean read the member list directly. Every
 * method first asks PatchProxy whether to dispatch the call elsewhere, and skips its own body when
 * it does.
 */
package com.meituan.banma.bizcommon.waybill;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.net.time.TimeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageWaybillBean extends WaybillBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Members of the package, kept unique by id through addWaybill. Derived fields are computed
     * from this list only when updatePackageData runs, which happens in the constructor,
     * addWaybill and setWaybill, so changing the list directly leaves those fields stale.
     */
    public List<WaybillBean> waybills;
    public long selectedWaybillId;
    public int selectedIndex;

    public PackageWaybillBean(WaybillBean waybillBean) {
        Object[] objArr = {waybillBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body below is skipped; the same guard opens every method in this class.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5450062)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5450062);
            return;
        }
        // The seed bean is not put in the list; only its group fields are copied, so a new package
        // has zero members until addWaybill is called.
        this.waybills = new ArrayList();
        this.waybillGroupId = waybillBean.waybillGroupId;
        this.notSameWay = waybillBean.notSameWay;
        this.dispatchGroupId = waybillBean.dispatchGroupId;
        // Running on the empty list sets defaults: status ASSIGNED_CAN_CATCH, pkgType 1, zero
        // income, fee and ctime, activity income "0", and empty tag, subsidy tag and activity
        // lists.
        updatePackageData();
    }

    private void updatePackageData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8833818)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8833818);
            return;
        }
        // Each step reads only waybills and writes its own fields, so no step depends on another's
        // result. The flag steps (recommend, income status, preference, control view, free reject)
        // only ever set a value to 1 and never clear it, so a flag raised earlier stays raised
        // after a later recompute.
        updateStatus();
        updateGatherType();
        updateRiderManagerType();
        updateIncome();
        updateUrgentDeliveryData();
        updatePkgType();
        updateWaybillTags();
        updateWaybillTagsV2();
        updatePreferenceWaybill();
        updateControlView();
        updateFee();
        updateCtime();
        updateTransferWaybill();
        updateSubsidyWaybillTags();
        updateIncomeStatus();
        updateRecommendStatus();
        updateActivityIncome();
        updateActivityList();
        updateFreeReject();
    }

    private void updateWaybillTagsV2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15607604)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15607604);
            return;
        }
        // Copies the first member's waybillTagV2Degrade and stops at once; with no members the
        // field keeps its current value.
        for (WaybillBean waybillBean : this.waybills) {
            this.waybillTagV2Degrade = waybillBean.waybillTagV2Degrade;
            return;
        }
    }

    private void updateRecommendStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14209839)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14209839);
            return;
        }
        // Raises waybillMark to 1 when any member has 1; otherwise the package keeps its own
        // current value.
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.waybillMark == 1) {
                this.waybillMark = 1;
                return;
            }
        }
    }

    private void updateIncomeStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3195706)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3195706);
            return;
        }
        // Same rule as the recommend flag: any member with queryIncomeDetailStatus 1 sets it to 1,
        // and nothing resets it.
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.queryIncomeDetailStatus == 1) {
                this.queryIncomeDetailStatus = 1;
                return;
            }
        }
    }

    @Nullable
    public WaybillBean getFirstWaybillBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15681483)) {
            return (WaybillBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15681483);
        } else if (this.waybills.size() > 0) {
            return this.waybills.get(0);
        } else {
            return null;
        }
    }

    private void updateStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7864634)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7864634);
            return;
        }
        // ASSIGNED_BY_CHIEF on any member wins over the first member's status.
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.status == WaybillStatus.ASSIGNED_BY_CHIEF) {
                this.status = waybillBean.status;
                return;
            }
        }
        List<WaybillBean> list = this.waybills;
        if (list == null || list.size() <= 0) {
            // An empty package falls back to ASSIGNED_CAN_CATCH.
            this.status = WaybillStatus.ASSIGNED_CAN_CATCH;
        } else {
            // Reached only when no member is ASSIGNED_BY_CHIEF; the package then shows the first
            // member's status, so member order decides the result.
            this.status = this.waybills.get(0).status;
        }
    }

    private void updateGatherType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14151932)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14151932);
        } else if (!this.waybills.isEmpty()) {
            this.groupGatherType = this.waybills.get(0).groupGatherType;
        }
    }

    private void updateRiderManagerType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2634220)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2634220);
        } else if (!this.waybills.isEmpty()) {
            this.riderManageType = this.waybills.get(0).riderManageType;
        }
    }

    private void updateIncome() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8377094)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8377094);
            return;
        }
        // Float sum of member incomes, e.g. 3.5 and 2.0 give 5.5; no members give 0.
        float totalIncome = 0.0f;
        for (WaybillBean waybillBean : this.waybills) {
            totalIncome += waybillBean.income;
        }
        this.income = totalIncome;
    }

    private void updateUrgentDeliveryData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14543968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14543968);
            return;
        }
        // A fresh bean is built on each run, so data from members that are no longer present does
        // not carry over. Members for which isUrgentOvertime is false add nothing.
        UrgentDeliveryDataBean urgentDeliveryDataBean = new UrgentDeliveryDataBean();
        for (WaybillBean waybillBean : this.waybills) {
            UrgentDeliveryDataBean memberUrgentData = waybillBean.urgentDeliveryView;
            if (UrgentDeliveryUtil.isUrgentOvertime(memberUrgentData)) {
                urgentDeliveryDataBean.urgentDelivery = 1;
                urgentDeliveryDataBean.urgentMoney += memberUrgentData.urgentMoney;
                // An urgentExpectedTime of 0 means none has been picked yet, so the first
                // qualifying member seeds it. Later members replace it only when their time is
                // earlier, and minRemainTime moves with the chosen time. E.g. times 1200 then 900
                // keep 900, while urgentMoney sums both members.
                if (urgentDeliveryDataBean.urgentExpectedTime == 0) {
                    urgentDeliveryDataBean.urgentExpectedTime = memberUrgentData.urgentExpectedTime;
                    urgentDeliveryDataBean.minRemainTime = memberUrgentData.minRemainTime;
                } else if (memberUrgentData.urgentExpectedTime < urgentDeliveryDataBean.urgentExpectedTime) {
                    urgentDeliveryDataBean.urgentExpectedTime = memberUrgentData.urgentExpectedTime;
                    urgentDeliveryDataBean.minRemainTime = memberUrgentData.minRemainTime;
                }
            }
        }
        this.urgentDeliveryView = urgentDeliveryDataBean;
    }

    private void updatePkgType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3585278)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3585278);
            return;
        } else if (!this.waybills.isEmpty()) {
            // The first member's pkgType stands for the package; with no members it is set to 1.
            this.pkgType = this.waybills.get(0).pkgType;
        } else {
            this.pkgType = 1;
        }
    }

    private void updatePreferenceWaybill() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2146750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2146750);
            return;
        }
        // Any member with preferenceWaybill 1 sets the package flag to 1; otherwise the current
        // value is kept.
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.preferenceWaybill == 1) {
                this.preferenceWaybill = 1;
                return;
            }
        }
    }

    private void updateControlView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16194755)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16194755);
            return;
        }
        for (WaybillBean waybillBean : this.waybills) {
            // When any member has hideIncome4Waiting 1, controlView is replaced by a new
            // ViewControlBean that carries only that flag. If no member has it, controlView is
            // left untouched.
            if (waybillBean.controlView != null && waybillBean.controlView.hideIncome4Waiting == 1) {
                ViewControlBean viewControlBean = new ViewControlBean();
                this.controlView = viewControlBean;
                viewControlBean.hideIncome4Waiting = 1;
                return;
            }
        }
    }

    private void updateFee() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3183092)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3183092);
            return;
        }
        // Double sum of member fees; no members give 0.0.
        double totalFee = 0.0;
        for (WaybillBean waybillBean : this.waybills) {
            totalFee += waybillBean.fee;
        }
        this.fee = totalFee;
    }

    private void updateCtime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6277246)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6277246);
            return;
        }
        // Keeps the latest member creation time. Because it starts at 0, an empty package, or one
        // whose members all have a ctime of 0 or less, gives 0.
        long latestCtime = 0;
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.ctime > latestCtime) {
                latestCtime = waybillBean.ctime;
            }
        }
        this.ctime = latestCtime;
    }

    private void updateTransferWaybill() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16064420)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16064420);
            return;
        }
        // Always replaced with a bean that turns transfer off (not available, no accept button,
        // status -1), whatever the members hold.
        this.transWaybillData = new TransferWaybillBean();
        this.transWaybillData.transferAvailable = 0;
        this.transWaybillData.showAcceptTransferBtn = 0;
        this.transWaybillData.transferStatus = -1;
    }

    public long getCtime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 929029)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 929029)).longValue();
        }
        // Recomputes the latest ctime from the list instead of returning the stored ctime, so it
        // reflects the members even if waybills was changed without updatePackageData.
        long latestCtime = 0;
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.ctime > latestCtime) {
                latestCtime = waybillBean.ctime;
            }
        }
        return latestCtime;
    }

    public List<Long> getWaybillIdList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3726396)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3726396);
        }
        // Ids come out in member-list order; getWaybillIdsString depends on this order.
        ArrayList ids = new ArrayList();
        for (WaybillBean waybillBean : this.waybills) {
            ids.add(Long.valueOf(waybillBean.id));
        }
        return ids;
    }

    public List<String> getWaybillIdStringList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2082562)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2082562);
        }
        ArrayList ids = new ArrayList();
        for (WaybillBean waybillBean : this.waybills) {
            ids.add(String.valueOf(waybillBean.id));
        }
        return ids;
    }

    public int getCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5132186)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5132186)).intValue();
        }
        return this.waybills.size();
    }

    public String getWaybillIdsString(CharSequence separator) {
        Object[] objArr = {separator};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8343506)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8343506);
        }
        // Joins each Long id's text with the separator, e.g. ids 11 and 12 with "," give "11,12";
        // an empty package gives an empty string.
        return TextUtils.join(separator, getWaybillIdList());
    }

    public void addWaybill(WaybillBean waybillBean) {
        Object[] objArr = {waybillBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1171768)) {
            // Membership is by id, so a bean whose id is already present is ignored and nothing is
            // recomputed. A new bean is appended and every package field is recomputed.
            if (!contains(waybillBean)) {
                this.waybills.add(waybillBean);
                updatePackageData();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1171768);
    }

    public void setWaybill(WaybillBean waybillBean) {
        Object[] objArr = {waybillBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6769621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6769621);
        } else if (waybillBean != null) {
            // Replaces the first member with a matching id and keeps its position. If no id
            // matches, the list is unchanged but updatePackageData still runs; a null argument
            // does nothing.
            int i = 0;
            while (i < this.waybills.size()) {
                if (this.waybills.get(i).id != waybillBean.id) {
                    i++;
                } else {
                    this.waybills.set(i, waybillBean);
                    break;
                }
            }
            updatePackageData();
        }
    }

    public boolean contains(WaybillBean waybillBean) {
        Object[] objArr = {waybillBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2729349)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2729349)).booleanValue();
        } else if (waybillBean == null) {
            return false;
        } else {
            // Compares ids only, so a different object with the same id counts as contained.
            for (WaybillBean member : this.waybills) {
                if (member.id == waybillBean.id) {
                    return true;
                }
            }
            return false;
        }
    }

    public WaybillBean getAssessWaybillBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6067720)) {
            return (WaybillBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6067720);
        }
        // Each member's riderAssessTime is read without a null check, so every member needs one.
        // With no members the result is null.
        WaybillBean waybillBean = null;
        ArrayList combineWaybills = new ArrayList();
        long minDeadline = 0;
        for (WaybillBean member : this.waybills) {
            // The deadline is the later of latestDeliveryTime and countDownEndTime added to the
            // current time divided by 1000. E.g. latestDeliveryTime 5000, a divided current time
            // of 4000 and countDownEndTime 600 give max(5000, 4600) = 5000.
            long deadline = Math.max(member.riderAssessTime.latestDeliveryTime, (TimeManager.currentTime() / 1000) + member.riderAssessTime.countDownEndTime);
            // A minDeadline of 0 marks that no member has been chosen yet; the strict comparison
            // keeps the earlier member on ties.
            if (minDeadline == 0 || minDeadline > deadline) {
                waybillBean = member;
                minDeadline = deadline;
            }
            if (WaybillTypeCheck.isCombineType(member.templateId) && WaybillAvailability.isAvailable(member)) {
                combineWaybills.add(member);
            }
        }
        // If any combine-type member passes the availability check, the choice is made among those
        // members by getShowFastWaybill, and the earliest deadline above is not used.
        return combineWaybills.size() > 0 ? getShowFastWaybill(combineWaybills) : waybillBean;
    }

    private WaybillBean getShowFastWaybill(List<WaybillBean> candidates) {
        Object[] objArr = {candidates};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8072129)) {
            return (WaybillBean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8072129);
        }
        WaybillBean waybillBean = null;
        long minRemaining = 0;
        for (WaybillBean member : candidates) {
            // Remaining time is latestDeliveryTime minus the divided current time, raised to
            // countDownEndTime when smaller. E.g. with a current value of 4000 and a countdown of
            // 600, a latest time of 5000 gives 1000, while 4300 gives 300, which is raised to 600.
            long remaining = member.riderAssessTime.latestDeliveryTime - (TimeManager.currentTime() / 1000);
            if (remaining < member.riderAssessTime.countDownEndTime) {
                remaining = member.riderAssessTime.countDownEndTime;
            }
            // The smallest remaining time wins, with the first member kept on ties, and 0 again
            // marks that none is chosen yet. An empty list would give null, but this is only
            // called with at least one candidate.
            if (minRemaining == 0 || minRemaining > remaining) {
                waybillBean = member;
                minRemaining = remaining;
            }
        }
        return waybillBean;
    }

    private void updateWaybillTags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 466248)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 466248);
            return;
        }
        // Merges member tags by WaybillTag equality. The first occurrence is stored as a new
        // WaybillTag built from the member's tag, so placeHolder merges write into that new
        // instance.
        List mergedTags = new ArrayList();
        for (WaybillBean waybillBean : this.waybills) {
            List<WaybillTag> memberTags = waybillBean.waybillTags;
            if (memberTags != null && !memberTags.isEmpty()) {
                for (WaybillTag waybillTag : waybillBean.waybillTags) {
                    if (!mergedTags.contains(waybillTag)) {
                        mergedTags.add(new WaybillTag(waybillTag));
                    } else {
                        // operatorCode decides how a later equal tag merges: 1 sums, 2 and 4 take
                        // the minimum, 3 and 5 take the maximum, 6 appends another copy, and any
                        // other code keeps the stored tag unchanged. Codes 1 to 5 act on
                        // placeHolder when pictureTag is 0; otherwise they act on
                        // childTag.placeHolder, and only when both tags have a childTag.
                        switch (waybillTag.operatorCode) {
                            case 1:
                                // indexOf finds the first equal entry, so after a code 6 copy,
                                // later merges still update the earliest entry. E.g. equal code 1
                                // tags with placeHolder 2 and 3 merge to 5.
                                WaybillTag summedTag = (WaybillTag) mergedTags.get(mergedTags.indexOf(waybillTag));
                                if (summedTag.pictureTag == 0) {
                                    summedTag.placeHolder += waybillTag.placeHolder;
                                    break;
                                } else if (!(summedTag.childTag == null || waybillTag.childTag == null)) {
                                    summedTag.childTag.placeHolder += waybillTag.childTag.placeHolder;
                                    break;
                                }
                                break;
                            case 2:
                            case 4:
                                WaybillTag minTag = (WaybillTag) mergedTags.get(mergedTags.indexOf(waybillTag));
                                if (minTag.pictureTag == 0) {
                                    minTag.placeHolder = Math.min(minTag.placeHolder, waybillTag.placeHolder);
                                    break;
                                } else if (!(minTag.childTag == null || waybillTag.childTag == null)) {
                                    minTag.childTag.placeHolder = Math.min(minTag.childTag.placeHolder, waybillTag.childTag.placeHolder);
                                    break;
                                }
                                break;
                            case 3:
                            case 5:
                                WaybillTag maxTag = (WaybillTag) mergedTags.get(mergedTags.indexOf(waybillTag));
                                if (maxTag.pictureTag == 0) {
                                    maxTag.placeHolder = Math.max(maxTag.placeHolder, waybillTag.placeHolder);
                                    break;
                                } else if (!(maxTag.childTag == null || waybillTag.childTag == null)) {
                                    maxTag.childTag.placeHolder = Math.max(maxTag.childTag.placeHolder, waybillTag.childTag.placeHolder);
                                    break;
                                }
                                break;
                            case 6:
                                mergedTags.add(new WaybillTag(waybillTag));
                                break;
                        }
                    }
                }
            }
        }
        // Sorted by WaybillTag's natural ordering, so the result does not follow member order.
        Collections.sort(mergedTags);
        this.waybillTags = mergedTags;
    }

    private void updateSubsidyWaybillTags() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12075382)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12075382);
            return;
        }
        // Keyed by code: the first tag for a code is stored as a clone, and later tags with that
        // code add their placeHolder to it, e.g. code 7 with 1 and then 2 becomes 3.
        SparseArray sparseArray = new SparseArray();
        for (WaybillBean waybillBean : this.waybills) {
            List<SubsidyWaybillTag> memberTags = waybillBean.subsidyWaybillTags;
            if (memberTags != null && !memberTags.isEmpty()) {
                for (SubsidyWaybillTag subsidyWaybillTag : waybillBean.subsidyWaybillTags) {
                    SubsidyWaybillTag clone = subsidyWaybillTag.clone();
                    SubsidyWaybillTag mergedTag = (SubsidyWaybillTag) sparseArray.get(clone.code);
                    if (mergedTag == null) {
                        sparseArray.put(clone.code, clone);
                    } else {
                        mergedTag.placeHolder += clone.placeHolder;
                    }
                }
            }
        }
        // A new list is built on each run. SparseArray keeps its keys in ascending order, so the
        // tags come out sorted by code.
        this.subsidyWaybillTags = new ArrayList();
        for (int i = 0; i < sparseArray.size(); i++) {
            ((List) this.subsidyWaybillTags).add(sparseArray.valueAt(i));
        }
    }

    private void updateActivityIncome() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12680850)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12680850);
            return;
        }
        // Sums the activityIncomeTotal strings exactly with BigDecimal and counts null or empty as
        // "0", e.g. "1.50" and "2" give "3.50".
        BigDecimal bigDecimal = new BigDecimal("0");
        try {
            for (WaybillBean waybillBean : this.waybills) {
                bigDecimal = bigDecimal.add(new BigDecimal(TextUtils.isEmpty(waybillBean.activityIncomeTotal) ? "0" : waybillBean.activityIncomeTotal));
            }
        } catch (NumberFormatException e) {
            // A malformed string ends the loop with the sum so far, so members after it are left
            // out; the error is logged, not thrown.
            Logger2.error(TAG, e);
        }
        this.activityIncomeTotal = bigDecimal.toString();
    }

    private void updateActivityList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13300932)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13300932);
            return;
        }
        // Rebuilt on each run as the union of member activities in first-seen order, with
        // duplicates removed by ActivityBean equality.
        this.partInActivityList = new ArrayList();
        for (WaybillBean waybillBean : this.waybills) {
            if (waybillBean.partInActivityList != null && waybillBean.partInActivityList.size() > 0) {
                for (ActivityBean activityBean : waybillBean.partInActivityList) {
                    if (!this.partInActivityList.contains(activityBean)) {
                        this.partInActivityList.add(activityBean);
                    }
                }
            }
        }
    }

    private void updateFreeReject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10667677)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10667677);
            return;
        }
        for (WaybillBean waybillBean : this.waybills) {
            // The first member that passes isCrowdDesignateFreeReject sets
            // crowdDesignateFreeReject to 1. extFields is created only if absent, so its other
            // data is kept, and the flag is never cleared when no member passes.
            if (WaybillCrowdRejectCheck.isCrowdDesignateFreeReject(waybillBean)) {
                if (this.extFields == null) {
                    this.extFields = new ExtFiledBean();
                }
                this.extFields.crowdDesignateFreeReject = 1;
                return;
            }
        }
    }
}
