/*
 * Receives a page's MscPageInfo when that page opens and again when it closes.
 */
package com.meituan.msc.common.lib;

public interface MscPageListener {

    void onPageOpen(MscPageInfo pageInfo);

    void onPageClose(MscPageInfo pageInfo);
}
