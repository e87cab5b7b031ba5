/*
 * Room entity, stored in a table named after the class, describing one upload endpoint. It records
 * a relative URL, whether reporting is real-time, compressed or sent as an array, and an endpoint
 * type. Equality ignores the generated id, so two rows with the same settings compare equal.
 * hashCode uses a subset of the fields that equals compares, which keeps the two consistent.
 */
package com.meituan.banma.matrix.base.link.storage.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

@Entity
@Keep
public class LinkInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 上传表
     * <p/>
     * id 主键
     * relativeUrl 相对路径
     * realTime 是否实时上报
     * compressed 是否压缩上报
     * arrayData 是否一次上报数组
     * linkType 接口类型
     */

    @PrimaryKey(autoGenerate = true)
    public long id;

    public String relativeUrl;
    public boolean realTime;
    public boolean compressed;
    public boolean arrayData;
    public String linkType;

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public long getId() {
        return id;
    }

    /**
     * The only setter guarded by the patch hook; when PatchProxy handles the call, id is left
     * unchanged.
     */
    public void setId(long id) {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{id},this,changeQuickRedirect,7853664)){
            PatchProxy.accessDispatch(new Object[]{id},this,changeQuickRedirect,7853664);
            return;
        }
        this.id = id;
    }

    public boolean isArrayData() {
        return arrayData;
    }

    public void setArrayData(boolean arrayData) {
        this.arrayData = arrayData;
    }

    /**
     * Compares realTime, compressed, arrayData, relativeUrl and linkType but not id.
     * TextUtils.equals treats two null strings as equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{obj},this,changeQuickRedirect,4745265)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{obj},this,changeQuickRedirect,4745265);
        }
        if (this == obj) return true;
        if (!(obj instanceof LinkInfo)) return false;

        final LinkInfo other = (LinkInfo) obj;
        return this.realTime == other.realTime
                && this.compressed == other.compressed
                && this.arrayData == other.arrayData
                && (TextUtils.equals(this.relativeUrl, other.relativeUrl))
                && ((TextUtils.equals(this.linkType ,other.linkType)));
    }

    /**
     * Leaves out arrayData and id. Every field used here is also checked by equals, so equal
     * objects still share a hash, and objects that differ only in arrayData simply collide.
     */
    @Override
    public int hashCode() {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,16390058)){
            return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,16390058);
        }
        return hash(this.relativeUrl, this.realTime, this.linkType , this.compressed);
    }

    /**
     * Arrays.hashCode over the varargs array: booleans arrive boxed, a null element adds 0, and
     * changing the order of the arguments changes the result.
     */
    public int hash(final Object... objects) {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{objects},this,changeQuickRedirect,6505378)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{objects},this,changeQuickRedirect,6505378);
        }
        return Arrays.hashCode(objects);
    }
}
