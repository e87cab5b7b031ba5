/*
 * Read access to a page's URL, title, user agent and TitansContext.
 */
package com.sankuai.titans.protocol.context;

public interface ContextInfo {
    String getUrl();

    String getTitle();

    String getUserAgent();

    @Deprecated
    String getLegacyUrl();

    TitansContext getTitansContext();
}
