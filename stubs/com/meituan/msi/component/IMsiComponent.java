// Stand-in for the MSI (unified container API) SDK: a natively drawn component, made from the
// ServiceLoader table of IMsiComponent (ComponentHost) with its page as context.
package com.meituan.msi.component;

import android.view.View;

import com.meituan.msi.bean.MsiContext;

public interface IMsiComponent<P> {
    /** The component's view for the page, built from its params. */
    View initView(String originViewId, String pagePath, P param, MsiContext context);

    boolean updateComponentView(String originViewId, String pagePath, P param);
}
