/*
 * Room row for the iot_data table, holding one typed, timestamped data string together with its
 * upload status and an encryption flag. ContentValues converters move rows in and out of storage.
 * Two static helpers switch the data string between forms: cacheEntity encrypts data with
 * StringCipher and sets flag to 1, and reportEntity reverses that only when flag is 1. Several
 * methods first check changeQuickRedirect; when it is set and PatchProxy.isSupport accepts the
 * call, PatchProxy.accessDispatch handles it and the method body is skipped.
 */
package com.meituan.banma.matrix.base.link.storage.entity;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.content.ContentValues;
import android.support.annotation.Keep;

import com.meituan.banma.matrix.base.link.util.StringCipher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Entity(tableName = "iot_data")
@Keep
public class DataEntity implements Cloneable{

    /**
     * Static hook shared by every instance; while it is null, the guarded methods run their own
     * bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 流水表
     *
     */
    @PrimaryKey(autoGenerate = true)
    public long id;//标识
    public String type;//数据类型
    public long time;//时间
    public String data;//数据
    /**
     * Room does not store this column, so extra exists only in memory and in the ContentValues
     * written and read by the converters below.
     */
    @Ignore
    public String extra;
    public long linkId;//对应上传接口信息
    public int status;//数据上传状态
    /**
     * 1 means data holds StringCipher output and 0 means plain text; cacheEntity and reportEntity
     * change it together with data.
     */
    public int flag;//是否使用了加密算法

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{linkId},this,changeQuickRedirect,9840424)){
            PatchProxy.accessDispatch(new Object[]{linkId},this,changeQuickRedirect,9840424);
            return;
        }
        this.linkId = linkId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{id},this,changeQuickRedirect,12218839)){
            PatchProxy.accessDispatch(new Object[]{id},this,changeQuickRedirect,12218839);
            return;
        }
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{time},this,changeQuickRedirect,8820070)){
            PatchProxy.accessDispatch(new Object[]{time},this,changeQuickRedirect,8820070);
            return;
        }
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Builds a new entity from five keys; id, linkId and status keep their default of 0. The time
     * and flag values are unboxed into primitives, so the map must contain both keys or a
     * NullPointerException is thrown.
     */
    public static DataEntity fromContentValues(ContentValues contentValues){
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{contentValues},null,changeQuickRedirect,14141381)){
            return (DataEntity)PatchProxy.accessDispatch(new Object[]{contentValues},null,changeQuickRedirect,14141381);
        }
        DataEntity entity = new DataEntity();
        entity.setType(contentValues.getAsString("type"));
        entity.setTime(contentValues.getAsLong("time"));
        entity.setData(contentValues.getAsString("data"));
        entity.setExtra(contentValues.getAsString("extra"));
        entity.setFlag(contentValues.getAsInteger("flag"));
        return entity;
    }

    /**
     * Writes only time, data, type, extra and flag, the same keys that fromContentValues reads, so
     * a round trip keeps everything except id, linkId and status.
     */
    public ContentValues toContentValues(){
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,13318128)){
            return (ContentValues)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,13318128);
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("time",time);
        contentValues.put("data",data);
        contentValues.put("type",type);
        contentValues.put("extra",extra);
        contentValues.put("flag",flag);
        return contentValues;
    }

    /**
     * Shallow copy through Object.clone, so the String fields are shared references. The class
     * implements Cloneable, so super.clone does not throw here.
     */
    @Override
    public DataEntity clone() throws CloneNotSupportedException {
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,9257823)){
            return (DataEntity)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,9257823);
        }
        return (DataEntity) super.clone();
    }

    /**
     * Mutates and returns the same object, not a copy. It encodes data again whatever flag already
     * says, so it must run once per entity before a matching reportEntity. Null or empty data
     * becomes the empty string.
     */
    public static DataEntity cacheEntity(DataEntity entity){
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{entity},null,changeQuickRedirect,14222755)){
            return (DataEntity)PatchProxy.accessDispatch(new Object[]{entity},null,changeQuickRedirect,14222755);
        }
        entity.flag = 1;
        entity.data = StringCipher.encode(entity.data);
        return entity;
    }

    /**
     * Decodes in place only when flag is 1 and then clears flag, so a second call leaves the
     * entity unchanged.
     */
    public static DataEntity reportEntity(DataEntity entity){
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{entity},null,changeQuickRedirect,7402080)){
            return (DataEntity)PatchProxy.accessDispatch(new Object[]{entity},null,changeQuickRedirect,7402080);
        }
        if(entity.flag == 1){
            entity.flag = 0;
            entity.data = StringCipher.decode(entity.data);
        }
        return entity;
    }

    /**
     * Decodes each element in place and returns the same list; a null or empty list comes back as
     * it is.
     */
    public static List<DataEntity> reportEntity(List<DataEntity> entityList){
        if (changeQuickRedirect !=null && PatchProxy.isSupport(new Object[]{entityList},null,changeQuickRedirect,8304524)){
            return (List<DataEntity>)PatchProxy.accessDispatch(new Object[]{entityList},null,changeQuickRedirect,8304524);
        }
        if(entityList == null || entityList.size() == 0){
            return entityList;
        }
        for(int i = 0; i < entityList.size(); i++){
            reportEntity(entityList.get(i));
        }
        return entityList;
    }
}
