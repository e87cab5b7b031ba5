// Stand-in for the MMP mini-program engine SDK: the host's log and statistics sink.
package com.meituan.mmp.main;

import java.util.Map;

/**
 * Each log and statistics method here has an empty body; only joinMessage builds anything.
 */
public abstract class Logger {
    public void log(String tag, String log, Map<String, Object> option) {
    }

    public void log(String tag, String log, Map<String, Object> option, long value) {
    }

    public void mgeView(String appId, String cid, String bid, Map<String, Object> valLab) {
    }

    public void mgePageView(String appId, String cid, Map<String, Object> valLab) {
    }

    public void mgePageDisappear(String appId, String cid, Map<String, Object> valLab) {
    }

    public void disableAutoPageView(Object activity) {
    }

    public void disableAutoPageDisappear(Object activity) {
    }

    public void mgeClick(String appId, String cid, String bid, Map<String, Object> valLab) {
    }

    public void i(String tag, Object... objects) {
    }

    public void e(String tag, Throwable tr, Object... objects) {
    }

    /** Joins the parts with single spaces; a null part prints as "null". */
    public String joinMessage(Object... objects) {
        StringBuilder sb = new StringBuilder();
        if (objects != null) {
            for (Object o : objects) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
