/*
 * Holds the low-frequency collection scene's settings, whose default item list names seven
 * sources, from stepCounter to satellite. Switch queries treat only 1 as on. The getters for
 * frequency, report frequency, feature expiry, items and token repair invalid values in place.
 * scanDuration and maxCount have no getter here, so they are read directly, and maxCount keeps its
 * constructor value of 20 unless it is overwritten.
 */
package com.meituan.banma.matrix.config;

import com.meituan.banma.sceneprocessor.Scene;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Scene
public class LowFrequencyCollectConfig extends BaseCollectConfig {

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

    public LowFrequencyCollectConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LowFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11909112)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11909112);
            return;
        }
        // Collection and reporting are off by default and the feature switch is on.
        // featureExpireTime and scanDuration stay 0.
        this.collectSwitch = 0;
        this.reportSwitch = 0;
        this.featureSwitch = 1;
        // 5000 is also the value getCollectFrequency substitutes for anything under 50.
        this.collectFrequency = 5000;
        this.maxCount = 20;
        this.reportFrequency = 3;
        this.privacyToken = "xxxxxx";
        // getItems returns this same array, so a caller who changes an element changes the config.
        this.items = new String[]{"stepCounter", "pressure", "activityType", "brightness", "proximity", "cellTower", "satellite"};
    }

    public boolean collectSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LowFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13232470)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13232470)).booleanValue();
        }
        // On only when exactly 1.
        return this.collectSwitch == 1;
    }

    public boolean reportSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LowFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8073611)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8073611)).booleanValue();
        }
        return this.reportSwitch == 1;
    }

    public boolean featureSwitchOn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LowFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7861849)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7861849)).booleanValue();
        }
        return this.featureSwitch == 1;
    }

    public int getCollectFrequency() {
        // 49 reads back as 5000; 50 and above are kept.
        if (this.collectFrequency < 50) {
            this.collectFrequency = 5000;
        }
        return this.collectFrequency;
    }

    public int getReportFrequency() {
        int i = this.reportFrequency;
        // Keeps 1 to 9; 0 or 10 becomes 3.
        if (i <= 0 || i >= 10) {
            this.reportFrequency = 3;
        }
        return this.reportFrequency;
    }

    public int getFeatureExpireTime() {
        int i = this.featureExpireTime;
        // Keeps -1 through 3599, so the unset 0 passes; values outside that range become 60.
        if (i < -1 || i >= 3600) {
            this.featureExpireTime = 60;
        }
        return this.featureExpireTime;
    }

    public String[] getItems() {
        // Null is replaced by a stored empty array rather than by the seven defaults.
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
        ChangeQuickRedirect changeQuickRedirect = LowFrequencyCollectConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4653070)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4653070);
        }
        return "MATRIX_LOW_FREQUENCY";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
