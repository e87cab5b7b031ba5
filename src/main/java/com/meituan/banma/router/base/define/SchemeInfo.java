/*
 * Holds one annotated route while it is parsed; defaults are UNDEFINED strings, native route type
 * 1 and priority 0.
 */
package com.meituan.banma.router.base.define;

public class SchemeInfo {
    public String routeId;
    public String url;
    public int routeType;
    public Class nativeClass;
    public int priority;

    public SchemeInfo() {
        this.routeId = "UNDEFINED";
        this.url = "UNDEFINED";
        this.routeType = 1;
        this.nativeClass = null;
        this.priority = 0;
    }
}
