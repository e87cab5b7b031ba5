/*
 * Holds the location collection scene's settings: three switches, timing and count limits, a
 * privacy token and a list of location sources that defaults to gps, cellTower and satellite. The
 * getters for frequency, count, feature expiry, items and token replace invalid values with
 * defaults and keep the replacement in the field. scanDuration and reportFrequency have no getter
 * here, so callers read those fields as they were set.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Scene
public class LocationCollectConfig extends BaseCollectConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int collectSwitch;

    public int reportSwitch;

    public int featureSwitch;

    public int collectFrequency;

    public int scanDuration;

    public int maxCount;

    public int reportFrequency;

    public int featureExpireTime;

    public String privacyToken;

    public String[] items;

    public LocationCollectConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11893883)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11893883);
            return;
        }
        // Collect and report start at 0, so both are off until configuration sets them to 1. The
        // feature switch starts on.
        this.collectSwitch = 0;
        this.reportSwitch = 0;
        this.featureSwitch = 1;
        // 1000 passes the frequency check, which rejects only values below 50.
        this.collectFrequency = 1000;
        this.maxCount = 20;
        this.reportFrequency = 3;
        this.privacyToken = "xxxxxx";
        this.items = new String[]{"gps", "cellTower", "satellite"};
    }

    public boolean collectSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13062176)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13062176)).booleanValue();
        }
        // On only when exactly 1.
        return this.collectSwitch == 1;
    }

    public boolean reportSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9578252)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9578252)).booleanValue();
        }
        return this.reportSwitch == 1;
    }

    public boolean featureSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15108441)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15108441)).booleanValue();
        }
        return this.featureSwitch == 1;
    }

    public int getCollectFrequency() {
        // Below 50 becomes 5000: 49 reads back as 5000, and 1000 stays 1000.
        if (this.collectFrequency < 50) {
            this.collectFrequency = 5000;
        }
        return this.collectFrequency;
    }

    public int getMaxCount() {
        int i = this.maxCount;
        // Keeps 1 to 99; 0, negatives and 100 or more fall back to 20.
        if (i <= 0 || i >= 100) {
            this.maxCount = 20;
        }
        return this.maxCount;
    }

    public int getFeatureExpireTime() {
        int i = this.featureExpireTime;
        // Keeps -1 through 3599, including the unset 0; -2 and 3600 become 60.
        if (i < -1 || i >= 3600) {
            this.featureExpireTime = 60;
        }
        return this.featureExpireTime;
    }

    public String[] getItems() {
        // A null list becomes a stored empty array, so callers iterate without checks and see no
        // sources rather than the three defaults.
        if (this.items == null) {
            this.items = new String[0];
        }
        return this.items;
    }

    public String getPrivacyToken() {
        // Null is replaced by a stored empty string.
        if (this.privacyToken == null) {
            this.privacyToken = "";
        }
        return this.privacyToken;
    }

    @Override
    public String getSceneKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LocationCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8895861)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8895861);
        }
        return "MATRIX_LOCATION_COLLECT";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
