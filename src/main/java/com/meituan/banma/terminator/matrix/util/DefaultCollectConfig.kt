package com.meituan.banma.terminator.matrix.util

import com.meituan.banma.matrix.config.CollectConfig

/**
 * Builds a fresh ConfigItem on each call with all three switches on, so a caller that edits the
 * result changes no other caller's copy.
 */
internal fun defaultCollectConfig(): CollectConfig.ConfigItem {
    return CollectConfig.ConfigItem()
        .apply {
            collectSwitch = 1
            reportSwitch = 1
            featureSwitch = 1
            scanDuration = 3000
            maxCount = 100
            reportFrequency = 1
        }
}
