/*
 * Serializable holder. Serializing it also serializes data, so a non-serializable T throws
 * NotSerializableException at that point.
 */
package com.meituan.banma.router.base.protocol;

import java.io.Serializable;

/**
 * 协议中交给拦截器和跳转handler的部分：target、由target得到的path、pageType和解析后的data
 * @param <T> data的类型
 */
public class ProtocolDataBean<T> implements Serializable {

    public String target;
    public String path;
    /**
     * Has a getter but no setter, so it is assigned only through the public field.
     */
    public int pageType;
    public T data;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPageType() {
        return pageType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
