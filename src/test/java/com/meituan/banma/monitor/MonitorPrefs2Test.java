/*
 * Checks how MonitorPrefs2 stores the monitor flag mask and tests bits against it, after setting
 * up the data board and a test agent and dropping the cached preferences.
 */
package com.meituan.banma.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.databoard.DataBoardCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stored monitor switches and counters the monitors rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorPrefs2Test {

    @Before
    public void setUp() {
        final Application app = RuntimeEnvironment.getApplication();
        DataBoardCore.init(app, false);
        TestAgent.register("banma", false);
        MonitorPrefs2.sharedPrefs = null;
    }

    @Test
    public void flagsAreMatchedBitByBit() {
        MonitorPrefs2.setMonitorFlags(0x1 | 0x4);
        assertTrue(MonitorPrefs2.isFlagSet(0x4));
        assertFalse(MonitorPrefs2.isFlagSet(0x2));
        // A mask of several bits passes when only one of them is stored: the stored 0x5 shares bit
        // 0x1 with the asked 0x3, though not bit 0x2.
        assertTrue(MonitorPrefs2.isFlagSet(0x2 | 0x1));
    }
}
