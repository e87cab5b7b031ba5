/*
 * Plain mutable record of an environment's display name, base URL and channel, kept in public
 * fields.
 */
package com.meituan.banma.terminator.config.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class Configuration {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String url;
    public String channel;
}
