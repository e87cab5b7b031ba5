/*
 * Covers one feature key's life cycle in FeatureManager: a value is recorded, queried, removed and
 * queried again. Then a ValueFeature callback is registered under another key, and the query for
 * that key returns the callback's default. The data board and the app agent are initialised before
 * the manager singleton is used.
 */
package com.meituan.banma.matrix.feature;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.feature.pool.ValueFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Array;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Features: a value recorded under a key is answered by the current-feature query and dropped by
 * removeFeature; a registered feature callback answers for its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeatureManagerTest {

    /**
     * The query may answer an array of values; this returns its element 0, or the value itself
     * when it is not an array, so null stays null.
     */
    private static Object first(Object v) {
        return v != null && v.getClass().isArray() ? Array.get(v, 0) : v;
    }

    @Test
    public void recordQueryRemoveAndCallback() {
        Application app = RuntimeEnvironment.getApplication();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        FeatureManager fm = FeatureManager.getInstance();

        fm.recordFeature("_test_speed", 12);
        assertEquals(12, first(fm.getCurrentFeature("_test_speed", 1)));
        fm.removeFeature("_test_speed");
        // After removeFeature the same query finds no value.
        assertNull(first(fm.getCurrentFeature("_test_speed", 1)));

        // Nothing is recorded under "_test_waybills", so the query answer comes from this
        // callback's getDefaultValue, "[7001]".
        fm.addFeatureCallback(new ValueFeature() {
            @Override
            public String getKey() {
                return "_test_waybills";
            }

            @Override
            protected Object getDefaultValue() {
                return "[7001]";
            }
        });
        assertEquals("[7001]", first(fm.getCurrentFeature("_test_waybills", 1)));
    }
}
