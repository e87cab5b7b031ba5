/*
 * Plain data holder describing one page, passed to DebugAdapter.onPageInfo.
 */
package com.sankuai.titans.offline.debug.adapter;

public class DebugPageInfo {
    public String sessionId;
    public String url;
    public String title;
    public String path;
    public boolean offline;
    public String cacheKey;
}
