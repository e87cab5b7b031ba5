/*
 * Holds a raw route description (target string, page type, business id and untyped data) and
 * converts it into a ProtocolDataBean for the interceptors. The target is split at the first
 * "://": scheme is the part before it, host runs to the next slash, and path is everything after
 * that slash. getProtocolDataBean combines the path, target and page type with data converted by
 * getProtocolData, which round-trips data through fastjson into either a string map or the
 * requested class.
 */
package com.meituan.banma.router.base.protocol;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由协议
 */
public class ProtocolBean extends BaseBean {

    public static final String TAG = "ProtocolBean";
    public static ChangeQuickRedirect changeQuickRedirect;
    public String target;//scheme Host,path组成
    public int pageType;
    public String bizId;
    public Object data;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getScheme() {
        /* patch code */if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7241038)) {return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7241038);}
        return !target.isEmpty() && target.contains("://") ? target.substring(0, target.indexOf("://")) : "";
    }

    public String getHost() {
        /* patch code */if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3818589)) {return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3818589);}
        if (!target.isEmpty() && target.contains("://")) {
            String host = target.substring(target.indexOf("://") + 3);
            if (host.contains("/")) {
                host = host.substring(0, host.indexOf("/"));
            }
            return host;
        }
        return "";
    }

    public String getPath() {
        /* patch code */if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9926068)) {return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9926068);}
        // Without "://" the whole target is returned as the path, so "order/list" stays
        // "order/list".
        if (!target.isEmpty() && target.contains("://")) {
            String host = target.substring(target.indexOf("://") + 3);
            if (host.contains("/") && host.length() > 1) {
                host = host.substring(host.indexOf("/") + 1);
            } else {
                host = "";
            }
            return host;
        } else {
            return target;
        }
    }

    public ProtocolDataBean getProtocolDataBean(@NonNull Class<?> cls) {

        /* patch code */if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 666093)) {return (ProtocolDataBean) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 666093);}
        ProtocolDataBean protocolDataBean = new ProtocolDataBean();
        // The path is derived from the target here; bizId is not carried over to the result.
        protocolDataBean.setPath(this.getPath());
        protocolDataBean.setTarget(this.getTarget());
        protocolDataBean.setData(getProtocolData(cls));
        protocolDataBean.pageType = this.getPageType();
        return protocolDataBean;
    }

    public Object getProtocolData(Class<?> bClsName) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{bClsName}, this, changeQuickRedirect, 870313)) {return (Object) PatchProxy.accessDispatch(new Object[]{bClsName}, this, changeQuickRedirect, 870313);}
        Logger2.info(TAG, "parse route data to ：" + (bClsName != null ? bClsName.getName() : null));
        Object data;
        // A null class or Map.class yields a HashMap of strings; a null data field gives an empty
        // map rather than null.
        if (bClsName == null || bClsName.getName().equals(Map.class.getName())) {
            Map<String, String> map = new HashMap<>();
            if (this.data != null) {
                //先转成jsonString
                String jsonString = JSON.toJSONString(this.data);
                //转成JSON Map
                JSONObject jsonMap = JSON.parseObject(jsonString);
                // Every value is flattened to a string with getString, so numbers become text and
                // nested objects become JSON text; for example, {"id":5} becomes id -> "5".
                for (Object key : jsonMap.keySet()) {
                    String keyStr = key.toString();
                    String value = jsonMap.getString(keyStr);
                    map.put(keyStr, value);
                }
            }
            data = map;
        } else {
            //先转成jsonString
            String jsonString = JSON.toJSONString(this.data);
            //转成具体的类
            data = JSON.parseObject(jsonString, bClsName);
        }
        return data;
    }
}
