// Stand-in for the MSI (unified container API) SDK: how a component is drawn (over a web page, or natively).
package com.meituan.msi.bean;

public enum ComponentType {
    WEB_VIEW,
    NATIVE
}
