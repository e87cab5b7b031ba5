/*
 * Holds one POI's Wi-Fi model settings: numeric id, vector string, threshold, version, intersect
 * ratio, and a dimension with its value, each behind a plain getter and setter. @Keep stops code
 * shrinking from removing or renaming the class. The setters for intersect ratio, POI id and
 * threshold, and toString, first ask the patch proxy whether a patch replaces them; the other
 * accessors read or write fields directly.
 */
package com.meituan.banma.matrix.waybill.wifi.entity;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class PoiEntity {
    /**
     * Hot-patch hook: when PatchProxy reports a patch for a method's id, the patch runs instead
     * and the field is not touched.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Numeric POI id, unlike the String poiId that ShopVector carries.
     */
    public long poiId;
    public String vector;
    public double threshold;
    public String version;
    public double intersectRatio;
    public String dimension;
    public String dimensionValue;

    /**
     * Leaves every field at its Java default: 0 for numbers and null for strings, until the
     * setters or a deserializer fill them.
     */
    public PoiEntity() {
    }

    public double getIntersectRatio() {
        return intersectRatio;
    }

    /**
     * 设置返回交集范围
     **/
    public void setIntersectRatio(double intersectRatio) {
        if (PatchProxy.isSupport(new Object[]{intersectRatio}, this, changeQuickRedirect, 157978)) {
            PatchProxy.accessDispatch(new Object[]{intersectRatio}, this, changeQuickRedirect, 157978);
            return;
        }
        this.intersectRatio = intersectRatio;
    }

    /**
     * 商铺对应区域信息
     **/
    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    /**
     * 商铺对应含义
     **/
    public String getDimensionValue() {
        return dimensionValue;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    /**
     * 商铺模型版本
     **/
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 商铺Id
     **/
    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        if (PatchProxy.isSupport(new Object[]{poiId}, this, changeQuickRedirect, 5542932)) {
            PatchProxy.accessDispatch(new Object[]{poiId}, this, changeQuickRedirect, 5542932);
            return;
        }
        this.poiId = poiId;
    }

    /**
     * 商铺向量库
     **/
    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }

    /**
     * 达标阀值
     **/
    public double getThreshold() {
        return threshold;
    }

    public void setThreshold(double threshold) {
        if (PatchProxy.isSupport(new Object[]{threshold}, this, changeQuickRedirect, 16202305)) {
            PatchProxy.accessDispatch(new Object[]{threshold}, this, changeQuickRedirect, 16202305);
            return;
        }
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 933029)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 933029);
        }
        // Prints only poiId, vector and threshold, leaving out version, intersect ratio and both
        // dimension fields. Example: poiId 7, vector "a" and threshold 0.5 give PoiEntity{,
        // poiId=7, vector='a', threshold=0.5}.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PoiEntity{");
        stringBuilder.append(", poiId=").append(poiId);
        stringBuilder.append(", vector='").append(vector).append('\'');
        stringBuilder.append(", threshold=").append(threshold);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
