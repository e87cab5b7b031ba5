package com.meituan.banma.matrix.collect.ble;

import android.os.Looper;

import com.meituan.banma.matrix.MatrixManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The BLE tracker MatrixManager.startTrackers starts (after the app's start) with its collect switch
 * on, as the scene config would set it, on a device without a Bluetooth adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class BleTrackerTest {

    @Test
    public void trackerStartsAndReportsBluetoothOffWithoutAnAdapter() {
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BleTracker tracker = BleTracker.getInstance();
        tracker.mCollectConfig.collectSwitch = 1;
        MatrixManager.getInstance().startTrackers();
        shadowOf(Looper.getMainLooper()).idle();

        // Started: the Bluetooth state receiver is registered, and the state is read as off.
        assertTrue(tracker.registered);
        assertFalse(tracker.bluetoothEnabled);
        MatrixManager.getInstance().stopTrackers();
        tracker.mCollectConfig.collectSwitch = 0;
    }
}
