/*
 * Holds the tunable settings for a shake-head check: a frame count and three integer thresholds.
 * They start at fixed defaults and are public, so each can be overwritten field by field. Through
 * its parent it also shares the static shakePattern array.
 */
package com.meituan.banma.bioassay.strategy;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShakeHeadStrategy extends ShakeStrategyConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class StrategyConfig extends BaseBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int DEFAULT_THRESH1 = 18;
        public static final int DEFAULT_THRESH2 = 18;
        public static final int DEFAULT_THRESH3 = 40;
        public static final int DEFAULT_FRAME_NUM = 16;
        public int frameNum;
        public int thresh1;
        public int thresh2;
        public int thresh3;

        public StrategyConfig() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When an installed patch redirect claims this constructor, it runs instead and none
            // of the default values below are assigned.
            if (PatchProxy.isSupport(args, this, redirect, 11975192)) {
                PatchProxy.accessDispatch(args, this, redirect, 11975192);
                return;
            }
            this.frameNum = DEFAULT_FRAME_NUM;
            this.thresh1 = DEFAULT_THRESH1;
            this.thresh2 = DEFAULT_THRESH2;
            this.thresh3 = DEFAULT_THRESH3;
        }
    }
}
