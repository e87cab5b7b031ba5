/*
 * Process-wide registry of BlockConfig entries, each keyed by a string and carrying mode, level,
 * interval and byte-limit settings. getInstance lazily creates the single instance, and addConfig
 * appends configs that have a non-empty key. BlockConfigBuilder collects values through chained
 * setters, and build copies them into a new BlockConfig. Nothing in this file reads the list back;
 * configs is a public field for other code.
 */
package com.meituan.banma.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataBlockConfigCenter implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first addConfig call. Holds accepted configs in insertion order and keeps
     * duplicates.
     */
    public List<BlockConfig> configs;

    public static DataBlockConfigCenter instance;

    public static DataBlockConfigCenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3727059)) {
            return (DataBlockConfigCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3727059);
        } else {
            // The unlocked check skips the class lock once the instance exists. The second check
            // inside the lock keeps two threads that both saw null from creating two instances.
            if (instance == null) {
                synchronized (DataBlockConfigCenter.class) {
                    if (instance == null) {
                        instance = new DataBlockConfigCenter();
                    }
                }
            }

            return instance;
        }
    }

    public void addConfig(BlockConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 16269199)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 16269199);
        } else {
            // Created lazily, so a fresh instance holds a null list until something is added.
            if (this.configs == null) {
                this.configs = new ArrayList();
            }

            // A null config is ignored silently, and an invalid one is logged and dropped. A valid
            // one is appended even if its key is already present.
            if (config != null) {
                if (config.isValid()) {
                    this.configs.add(config);
                } else {
                    Log.e("DataBlockConfigCenter", "block config key is empty !");
                }
            }

        }
    }

    public static class BlockConfig implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public int mode;
        public int level;
        /**
         * Defaults to 60000 ms, one minute.
         */
        public long intervalMillis;
        /**
         * Defaults to 3072.
         */
        public int maxBytes;

        public BlockConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11752279)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11752279);
                return;
            }
            // BlockConfigBuilder's constructor sets the same defaults, so a built config and a
            // directly constructed one start with equal values.
            mode = 0;
            level = 0;
            intervalMillis = 60000L;
            maxBytes = 3072;
        }

        public boolean isValid() {
            // Valid when key is neither null nor empty, since TextUtils.isEmpty tests both.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5759910) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5759910) : !TextUtils.isEmpty(this.key);
        }

        public static final class BlockConfigBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public String key;
            public int mode;
            public int level;
            public long intervalMillis;
            public int maxBytes;

            public BlockConfigBuilder() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8934772)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8934772);
                    return;
                }
                mode = 0;
                level = 0;
                intervalMillis = 60000L;
                maxBytes = 3072;
            }

            /**
             * Setters return this for chaining; a builder whose key is never set builds a config
             * that addConfig rejects.
             */
            public BlockConfigBuilder setKey(String key) {
                BlockConfigBuilder.this.key = key;
                return this;
            }

            /**
             * true stores 1 and false stores 0.
             */
            public BlockConfigBuilder setMode(boolean active) {
                if (PatchProxy.isSupport(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5496140)) {
                    return (BlockConfigBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(active ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 5496140);
                } else {
                    BlockConfigBuilder.this.mode = active ? 1 : 0;
                    return this;
                }
            }

            /**
             * true stores 1 and false stores 0.
             */
            public BlockConfigBuilder setLevel(boolean high) {
                if (PatchProxy.isSupport(new Object[]{new Byte(high ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1913645)) {
                    return (BlockConfigBuilder) PatchProxy.accessDispatch(new Object[]{new Byte(high ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1913645);
                } else {
                    BlockConfigBuilder.this.level = high ? 1 : 0;
                    return this;
                }
            }

            public BlockConfigBuilder setIntervalMillis(long intervalMillis) {
                if (PatchProxy.isSupport(new Object[]{new Long(intervalMillis)}, this, changeQuickRedirect, 8311083)) {
                    return (BlockConfigBuilder) PatchProxy.accessDispatch(new Object[]{new Long(intervalMillis)}, this, changeQuickRedirect, 8311083);
                } else {
                    BlockConfigBuilder.this.intervalMillis = intervalMillis;
                    return this;
                }
            }

            public BlockConfigBuilder setMaxBytes(int maxBytes) {
                BlockConfigBuilder.this.maxBytes = maxBytes;
                return this;
            }

            /**
             * Copies the current values into a new BlockConfig on each call, so later setter calls
             * do not change configs already built. Example: new
             * BlockConfigBuilder().setKey("k").setMode(true).build() gives mode 1, level 0,
             * intervalMillis 60000 and maxBytes 3072.
             */
            public BlockConfig build() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7351962)) {
                    return (BlockConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7351962);
                } else {
                    // The defaults set by this constructor are all overwritten by the builder's
                    // values just below.
                    DataBlockConfigCenter.BlockConfig blockConfig = new DataBlockConfigCenter.BlockConfig();
                    blockConfig.key = BlockConfigBuilder.this.key;
                    blockConfig.intervalMillis = BlockConfigBuilder.this.intervalMillis;
                    blockConfig.mode = BlockConfigBuilder.this.mode;
                    blockConfig.level = BlockConfigBuilder.this.level;
                    blockConfig.maxBytes = BlockConfigBuilder.this.maxBytes;
                    return blockConfig;
                }
            }
        }
    }
}
