package com.meituan.banma.matrix.waybill;

import android.app.Application;
import android.content.ComponentName;
import android.location.Location;
import android.os.IBinder;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.matrix.MatrixConfig;
import com.meituan.banma.matrix.config.AppInfoProvider;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.waybill.data.WaybillEvent;
import com.meituan.banma.matrix.base.log.LogHandler;
import com.meituan.banma.matrix.strategy.StrategyClient;
import com.meituan.banma.matrix.waybill.data.WaybillData;
import com.meituan.banma.matrix.waybill.storage.IotStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Daemon IPC: the main process binds WaybillDaemonService (WaybillIpcClient.connect), sends a
 * fetch waybill list, and the daemon's server hands it to ArriveDetectManager, which stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaybillIpcTest {

    public static MatrixConfig hostConfig() {
        return new MatrixConfig() {
            public Location getLocation() { return null; }
            public boolean isTrackingEnabled() { return false; }
            public boolean isForeground() { return true; }
            public boolean isDebugEnabled() { return true; }
            public WaybillEvent getRider() { return new WaybillEvent(); }
            public String getAppName() { return "test"; }
            public int getAppId() { return 1; }
            public int getWorkStatus() { return 1; }
            public StrategyClient getStrategy() { return null; }
            public LogHandler getLogger() { return null; }
            public void report(String event, Map<String, Object> params, LogCallback callback) { }
            public void report(String event, Map<String, Object> params, int priLevel) { }
            public int getAppState() { return 1; }
        };
    }

    @Test
    public void fetchListSentFromMainReachesArriveDetect() {
        Application app = RuntimeEnvironment.getApplication();
        // As MatrixManager.init does before its daemon part: the host config, the data board and
        // the app agent (its outside-host steps, NTP and UUID, are left out).
        MatrixManager.getInstance().config = hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        // The daemon side: the service made from the manifest entry answers the bind with its messenger.
        WaybillDaemonService service = Robolectric.buildService(WaybillDaemonService.class).create().get();
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WaybillDaemonService.class), binder);

        WaybillIpcClient.getInstance().connect(app);
        WaybillData waybill = new WaybillData();
        waybill.id = 7001;
        waybill.status = 20;
        List<WaybillData> list = Collections.singletonList(waybill);
        WaybillIpcClient.getInstance().sendWaybillList(10, list);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<WaybillData> stored = IotStorageManager.getFetchStorage().getWaybills();
        assertEquals(1, stored.size());
        assertEquals(7001, stored.get(0).id);
    }

    @Test
    public void daemonRestartLeavesOneBindingToIt() {
        Application app = RuntimeEnvironment.getApplication();
        MatrixManager.getInstance().config = hostConfig();
        DataBoardCore.init(app, true);
        AppContext.registerAgent(new AppInfoProvider(app), true);
        WaybillDaemonService service = Robolectric.buildService(WaybillDaemonService.class).create().get();
        ComponentName name = new ComponentName(app, WaybillDaemonService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(null));
        // As on a device, unbinding tells the connection nothing.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // A client as the main process makes it at its start.
        WaybillIpcClient.instance = null;
        WaybillIpcClient client = WaybillIpcClient.getInstance();
        client.connect(app);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The daemon process dies, then the next (empty) waybill list is sent.
        client.serviceConnection.onServiceDisconnected(name);
        client.sendWaybillList(10, Collections.<WaybillData>emptyList());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        WaybillIpcClient.instance = null;
    }
}
