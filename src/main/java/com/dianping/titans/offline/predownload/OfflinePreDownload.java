/*
 * Declares a pre-download implementation of IPreDownload that adds no members of its own besides
 * the patch hook.
 */
package com.dianping.titans.offline.predownload;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.ipredownload.IPreDownload;

public class OfflinePreDownload implements IPreDownload {

    public static ChangeQuickRedirect changeQuickRedirect;

}
