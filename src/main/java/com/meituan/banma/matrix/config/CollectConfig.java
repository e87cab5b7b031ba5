/*
 * Models a collection configuration with one ConfigItem per module: low frequency, high frequency,
 * POI beacon, location, BLE and Wi-Fi. Each item carries switches, timing limits, an item list and
 * a privacy token. Setters store values untouched, while getters repair null or out-of-range
 * values and write the repair back into the field. Both classes are marked @Keep, so code
 * shrinking keeps their names and members.
 */
package com.meituan.banma.matrix.config;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 各采集模块的配置JavaBean
 */
@Keep
public class CollectConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Per-module settings. Setters and public fields accept any value, and validation happens only
     * when the matching getter reads it.
     */
    @Keep
    public static final class ConfigItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int collectSwitch;

        public int reportSwitch;

        public int featureSwitch;

        public int collectFrequency;

        public int scanDuration;

        public int maxCount;

        public int reportFrequency;

        public int featureExpireTime;

        public String[] items;

        public String privacyToken;

        /**
         * Only reportSwitch is preset, to 1, so a fresh item reports but does not collect and has
         * its feature switch off. The other ints start at 0 and the references at null.
         */
        public ConfigItem() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ConfigItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 505908)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 505908);
                return;
            }
            this.reportSwitch = 1;
        }

        /**
         * Each switch counts as on only when its value is exactly 1.
         */
        public boolean collectSwitchOn() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ConfigItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8034422)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8034422)).booleanValue();
            }
            return this.collectSwitch == 1;
        }

        public boolean reportSwitchOn() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ConfigItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12045738)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12045738)).booleanValue();
            }
            return this.reportSwitch == 1;
        }

        public boolean featureSwitchOn() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ConfigItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12728026)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12728026)).booleanValue();
            }
            return this.featureSwitch == 1;
        }

        /**
         * A fresh item's frequency of 0 reads back as 5000, as does any value under 50.
         */
        public int getCollectFrequency() {
            if (this.collectFrequency < 50) {
                this.collectFrequency = 5000;
            }
            return this.collectFrequency;
        }

        public int getScanDuration() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = ConfigItem.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14852385)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14852385)).intValue();
            }
            // With scanDuration 8000 and collectFrequency 0, the frequency is first repaired to
            // 5000 and the duration then becomes 2500. A duration at or below the frequency is
            // kept.
            if (this.scanDuration > getCollectFrequency()) {
                this.scanDuration = getCollectFrequency() / 2;
            }
            return this.scanDuration;
        }

        public int getMaxCount() {
            int i = this.maxCount;
            // A fresh item's 0 reads back as 20; only 1 to 99 is kept.
            if (i <= 0 || i >= 100) {
                this.maxCount = 20;
            }
            return this.maxCount;
        }

        public int getReportFrequency() {
            int i = this.reportFrequency;
            // A fresh item's 0 reads back as 3; only 1 to 9 is kept.
            if (i <= 0 || i >= 10) {
                this.reportFrequency = 3;
            }
            return this.reportFrequency;
        }

        public String[] getItems() {
            // A null list is replaced by a stored empty array, so callers can iterate without a
            // null check.
            if (this.items == null) {
                this.items = new String[0];
            }
            return this.items;
        }

        public String getPrivacyToken() {
            if (this.privacyToken == null) {
                this.privacyToken = "";
            }
            return this.privacyToken;
        }

        public void setCollectSwitch(int collectSwitch) {
            this.collectSwitch = collectSwitch;
        }

        public void setReportSwitch(int reportSwitch) {
            this.reportSwitch = reportSwitch;
        }

        public void setFeatureSwitch(int featureSwitch) {
            this.featureSwitch = featureSwitch;
        }

        public void setCollectFrequency(int collectFrequency) {
            this.collectFrequency = collectFrequency;
        }

        public void setScanDuration(int scanDuration) {
            this.scanDuration = scanDuration;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }

        public void setReportFrequency(int reportFrequency) {
            this.reportFrequency = reportFrequency;
        }

        public void setItems(String[] items) {
            this.items = items;
        }

        public void setPrivacyToken(String privacyToken) {
            this.privacyToken = privacyToken;
        }
    }

    /**
     * Each module entry stays null until it is assigned; nothing here creates a default item.
     */
    public ConfigItem lowFrequency;

    public ConfigItem highFrequency;

    public ConfigItem poiBeacon;

    public ConfigItem location;

    public ConfigItem ble;

    public ConfigItem wifi;
}
