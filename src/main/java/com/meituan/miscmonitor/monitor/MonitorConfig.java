/*
 * Packs IO monitoring options into one flags word plus a list of paths, built through the nested
 * Builder because the constructor is private. The setters only OR bits in (except disabling), so a
 * second call to the same percent setter merges with the earlier value instead of replacing it.
 * For example, primary 30 and secondary 50 with monitoring on gives 0x1B29E.
 */
package com.meituan.miscmonitor.monitor;

/**
 * IO监控配置
 */
public class MonitorConfig {
    // bit 0 - bit 6: 主比例, bit 7: 主比例启用
    // bit 8 - bit 14: 次比例, bit 15: 次比例启用
    // bit 16: 监控开关
    public long flags;
    // 未被设置，始终为0
    public long extraFlags;
    // 监控的路径
    public String[] paths;

    private MonitorConfig() {
        flags = 0x0L;
        extraFlags = 0x0L;
    }

    /**
     * 设置IO内Slow监控中，过程堆栈分析的比率
     *
     * @param percent 0 - 100，超出范围时忽略
     */
    public void setPrimaryPercent(int percent) {
        if (percent >= 0 && percent <= 100) {
            //视为启用
            this.flags |= (percent & 0x7F);
            this.flags |= (1 << 7);
        }
    }

    /**
     * 设置IO外Slow监控中，过程堆栈分析的比率
     *
     * @param percent 0 - 100，超出范围时忽略
     */
    public void setSecondaryPercent(int percent) {
        if (percent >= 0 && percent <= 100) {
            // Shifted into bits 8 to 14, so 50 becomes 0x3200, plus enable bit 0x8000.
            this.flags |= ((percent & 0x7F) << 8);
            this.flags |= (1 << 15);
        }
    }

    /**
     * 设定IOMonitor开关
     */
    public void setEnabled(boolean enable) {
        if (enable) {
            this.flags |= (1 << 16);
        } else {
            // Clearing uses a long mask, so every other bit of flags is kept.
            this.flags &= ~(1L << 16);
        }
    }

    public void setPaths(String[] paths) {
        // Null becomes an empty array, but paths stays null if setPaths is never called.
        this.paths = paths == null ? new String[]{} : paths;
    }

    public long getFlags() {
        return this.flags;
    }

    public long getExtraFlags() {
        return this.extraFlags;
    }

    public String[] getPaths() {
        return this.paths;
    }

    /**
     * 构造器
     */
    public static class Builder {

        public MonitorConfig config;

        public Builder() {
            config = new MonitorConfig();
        }

        public Builder setPrimaryPercent(int percent) {
            config.setPrimaryPercent(percent);
            return this;
        }

        public Builder setSecondaryPercent(int percent) {
            config.setSecondaryPercent(percent);
            return this;
        }

        public Builder setEnabled(boolean enable) {
            config.setEnabled(enable);
            return this;
        }

        public Builder setPaths(String[] paths) {
            config.setPaths(paths);
            return this;
        }

        public MonitorConfig getConfig() {
            // Returns the same instance each time, so later builder calls still change a config
            // already handed out.
            return config;
        }
    } // end of MonitorConfig.Builder  inner class
}
