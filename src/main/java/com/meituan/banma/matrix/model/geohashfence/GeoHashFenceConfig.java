/*
 * Scene configuration under the key IOT_MODEL_CONFIG, holding crossroad model interval and clean
 * settings as static defaults. GEO_HASH_FENCE starts null and lists the city keys that
 * GeoHashFenceManager.loadFences turns into fence stores.
 */
package com.meituan.banma.matrix.model.geohashfence;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;

@Scene
public class GeoHashFenceConfig extends BaseSceneConfig2 {

    public static int CROSSROAD_MODEL_CHECK_INTERVAL = 7;
    public static int CROSSROAD_MODEL_DOWNLOAD_INTERVAL = 10;
    public static int CROSSROAD_MODEL_CLEAN_TIME = 1440;
    public static int CROSSROAD_MODEL_CLEAN_COUNT = 20;
    public static int CROSSROAD_MODEL_CLEAN_SWITCH = 0;
    public static String[] GEO_HASH_FENCE;

    @Override
    public String getSceneKey() {
        return "IOT_MODEL_CONFIG";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
