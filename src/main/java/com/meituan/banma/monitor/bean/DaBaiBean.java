/*
 * Base upload record for the monitor: an id, time, key, counter and expiry plus a tags map. The
 * map is filled by addTag and by addCommonTags, which reads holder singletons and picks one of two
 * city tagging paths from the client config.
 */
package com.meituan.banma.monitor.bean;

import android.os.Build;

import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.csi.bean.AddressCacheInfo;
import com.meituan.banma.monitor.MonitorInfoHolder;
import com.meituan.banma.monitor.data.MonitorSceneConfigModel;
import com.meituan.banma.monitor.utils.CityNameProvider;
import com.meituan.banma.monitor.utils.ProcessUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 点糯监控上传数据模型
 */
public class DaBaiBean extends BaseBean{
    public static final int DABAI_DATA_EXPIRE_TIME=3600;
    public long id;
    public int time;//收集时间戳
    public String key;//收集的关键字
    public Map<String, Object> tags;//标签
    public int counter;//计数
    public int expireTime;//数据过期时间

    /**
     * The map is created here, so addTag can put without a null check.
     */
    public DaBaiBean() {
        tags = new HashMap<>();
    }

    /**
     * A repeated key replaces the earlier value, as HashMap.put does.
     */
    public void addTag(String key, Object value){
        tags.put(key, value);
    }

    public void addCommonTags() {
        addTag("osType", 1);
        addTag("osVersion", Build.VERSION.SDK_INT);
        addTag("appVersion", MonitorInfoHolder.getInstance().getChannel());
        addTag("appType", MonitorInfoHolder.getInstance().getVersionCode());
        addTag("cityId", MonitorInfoHolder.getInstance().getAppVersion());
        // When the degrade value is 1, the tags get a city name for the current user and "1" or
        // "0" for 64-bit; any other value takes the locate_city path instead.
        if (MonitorSceneConfigModel.getInstance().getClientConfig().monitorCommonTagsOptDegrade == 1) {
            // city
            addTag("city", CityNameProvider.getInstance().getCityName(MonitorInfoHolder.getInstance().getUserId()));
            // 64bit
            addTag("64bit", ProcessUtils2.isRunningOn64Bit()?"1":"0");
        } else {
            addLocateCityTag();
        }
    }

    private void addLocateCityTag(){
        // Returns early so that a locate_city tag already set is kept; nothing is added when the
        // address cache is null.
        if(tags.containsKey("locate_city")){
            return;
        }
        AddressCacheInfo addressCacheInfo = CsiInfoHelper.getAddressCache();
        if(addressCacheInfo != null){
            addTag("locate_city", addressCacheInfo.city);
        }
    }
}
