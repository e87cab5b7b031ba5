/*
 * Joins DialogModeSupportable and TitleBarAdapter into a single type for the title bars in this
 * package.
 */
package com.meituan.banma.im_bz.chat.order.ui.titlebar.base;

import com.sankuai.xm.imui.common.adapter.DialogModeSupportable;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;

public interface ImBzTitleBarAdapter extends DialogModeSupportable, TitleBarAdapter {
}
