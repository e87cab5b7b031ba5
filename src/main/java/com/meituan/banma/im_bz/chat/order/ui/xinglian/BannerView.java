/*
 * Contract for banner views: setData takes a BaseBean subtype, and getTClass returns a Class.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian;

import com.meituan.banma.base.common.model.BaseBean;

public interface BannerView<T extends BaseBean> {

    void setData(T data);

    Class getTClass();

}
