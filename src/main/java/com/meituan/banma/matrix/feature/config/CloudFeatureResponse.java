/*
 * Response bean mapping feature names to cloud values; each value carries default and degrade
 * flags.
 */
package com.meituan.banma.matrix.feature.config;

import android.support.annotation.Keep;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.HashMap;

@Keep
public class CloudFeatureResponse extends BaseBean {
    public HashMap<String,CloudFeatureValue> feature;
    @Keep
    public static class CloudFeatureValue extends BaseBean{
        //是否是默认值
        public int isDefault;
        public int isDegrade;
        public Object value;
    }


    /**
     * False for a null or empty map, so an empty feature set counts as a failed response.
     */
    public boolean isValid(){
        return feature != null && feature.size() > 0;
    }

    @Override
    public String toString() {
        return "CloudFeatureResponse{" +
                "feature=" + feature +
                '}';
    }
}
