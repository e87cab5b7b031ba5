/*
 * Carries one store-arrival judgment result as a BaseBean with getters and setters over public
 * fields: waybill, POI, rider, type, outcome, time, experiment and environment. Most accessors are
 * plain field reads and writes; only setPoiId, setWaybillId and setRiderId first offer the call to
 * PatchProxy. The location snapshots are marked so that Gson, when it is set to honor @Expose,
 * reads them from JSON but does not write them out.
 */
package com.meituan.banma.matrix.waybill.judge.record;

import com.google.gson.annotations.Expose;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.banma.edgecalculation.entity.LocationSnapshot;

import java.util.List;

public class JudgeRecord extends BaseBean {

    /**
     * Static hook shared by every instance; the three patched setters pass it to PatchProxy
     * together with their own method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 扩展信息
     */
    public String extra;

    /**
     * 多边形试验ID
     */
    public String polygonExperimentId;

    /**
     * 每次定位回调的信息
     */
    @Expose(serialize = false)
    public List<LocationSnapshot> snapshots;

    /**
     * 模块状态
     */
    public int status;

    /**
     * poiId
     */
    public long poiId;

    /**
     * 运单ID
     */
    public long waybillId;

    /**
     * 骑手ID
     */
    public long riderId;

    /**
     * 判定类型
     */
    public int operateType;


    /**
     * 进店判定结果
     */
    public int enterShopStatus;

    /**
     * 进店判定时间
     */
    public int operateTime;

    /**
     * 进离店判定使用的试验ID
     */
    public String experimentId;

    /**
     * 环境类型
     */
    public int environmentType;

    /**
     * 多边形判定的进店状态
     */
    public int polygonEnterShopStatus;

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        // The long is boxed into a Long for the argument array; when dispatch happens, this body
        // does not assign the field.
        if (PatchProxy.isSupport(new Object[]{new Long(poiId)}, this, changeQuickRedirect, 1338385)) {
            PatchProxy.accessDispatch(new Object[]{new Long(poiId)}, this, changeQuickRedirect, 1338385);
            return;
        }
        this.poiId = poiId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<LocationSnapshot> getSnapshots() {
        return snapshots;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through this
     * record.
     */
    public void setSnapshots(List<LocationSnapshot> snapshots) {
        this.snapshots = snapshots;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(long waybillId) {
        // Same dispatch pattern as setPoiId, with its own method id.
        if (PatchProxy.isSupport(new Object[]{new Long(waybillId)}, this, changeQuickRedirect, 3552926)) {
            PatchProxy.accessDispatch(new Object[]{new Long(waybillId)}, this, changeQuickRedirect, 3552926);
            return;
        }
        this.waybillId = waybillId;
    }

    public long getRiderId() {
        return riderId;
    }

    public void setRiderId(long riderId) {
        // A patched setter returns right after dispatch, so the patch decides whether riderId
        // changes at all.
        if (PatchProxy.isSupport(new Object[]{new Long(riderId)}, this, changeQuickRedirect, 16099838)) {
            PatchProxy.accessDispatch(new Object[]{new Long(riderId)}, this, changeQuickRedirect, 16099838);
            return;
        }
        this.riderId = riderId;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public int getEnterShopStatus() {
        return enterShopStatus;
    }

    public void setEnterShopStatus(int enterShopStatus) {
        this.enterShopStatus = enterShopStatus;
    }

    public int getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(int operateTime) {
        this.operateTime = operateTime;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public int getEnvironmentType() {
        return environmentType;
    }

    public void setEnvironmentType(int environmentType) {
        this.environmentType = environmentType;
    }

    public int getPolygonEnterShopStatus() {
        return polygonEnterShopStatus;
    }

    /**
     * Stored apart from enterShopStatus, so the polygon result and the main result can disagree
     * within one record.
     */
    public void setPolygonEnterShopStatus(int polygonEnterShopStatus) {
        this.polygonEnterShopStatus = polygonEnterShopStatus;
    }

    public String getPolygonExperimentId() {
        return polygonExperimentId;
    }

    /**
     * No check is made on the value; null and empty strings are stored as given.
     */
    public void setPolygonExperimentId(String polygonExperimentId) {
        this.polygonExperimentId = polygonExperimentId;
    }
}
