/*
 * Checks that the cell tower tracker turns one seeded LTE cell into one bean with the expected
 * fields. The test prepares the host config, the data board, the app agent and both location
 * permissions. It then places a single registered LTE cell on the telephony shadow before the
 * tracker is initialised and started, so the tracker's first read already finds that cell.
 * Collection happens off the test thread, so the test polls the tracker's list and stops the
 * tracker before asserting.
 */
package com.meituan.banma.matrix.collect.celltower;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.waybill.WaybillIpcTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cell tower tracker: once started it reads the telephony service's cells and keeps them as
 * beans (here one LTE cell of Robolectric's telephony shadow).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CellTowerTrackerTest {

    @Test
    public void startedTrackerCollectsLteCell() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared host config is installed on the manager singleton before any component that
        // reads it is initialised.
        MatrixManager.getInstance().config = WaybillIpcTest.hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        // Android guards cell info behind location access, so both location permissions are
        // granted on the application shadow.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The cell has MCC "460", MNC "01", CI 123456, PCI 7 and TAC 4321. The asserts below
        // expect the CI as nci, the TAC as lactac and the MCC string parsed to the int 460.
        CellInfo lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("01").setCi(123456).setPci(7).setTac(4321).build())
                .build();
        // A singleton list, so a correct collection yields exactly one bean.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setAllCellInfo(Collections.singletonList(lte));

        CellTowerTracker tracker = CellTowerTracker.getInstance();
        tracker.init(app);
        // The executor's throttle reads the (paused) system clock: move it past one collect interval.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        tracker.startTrack();
        List<CellTowerBean> cells = tracker.getCellTowerList();
        // Polls at most 100 times with 20 ms between tries, about 2 s in all, and leaves the loop
        // as soon as the list is non-empty.
        for (int i = 0; i < 100 && cells.isEmpty(); i++) {
            Thread.sleep(20);
            cells = tracker.getCellTowerList();
        }
        // The tracker is a singleton, so it is stopped before the asserts to keep it from
        // collecting after this test.
        tracker.stopTrack();

        assertEquals(1, cells.size());
        // 3 is the type code the tracker gives this LTE cell.
        assertEquals(3, cells.get(0).cellType);
        assertEquals(123456, cells.get(0).nci);
        assertEquals(4321, cells.get(0).lactac);
        assertEquals(460, cells.get(0).mcc);
    }
}
