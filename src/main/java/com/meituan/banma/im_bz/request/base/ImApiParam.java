/*
 * Empty BaseBean with a no-argument constructor, serving as the upper bound for ImApiRequest's
 * parameter type T.
 */
package com.meituan.banma.im_bz.request.base;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ImApiParam extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImApiParam() {

    }

}
