/*
 * Drives DaemonService under Robolectric as if it ran in the ":daemon" process. setUp sets
 * ProcessHelper.processName, registers the test agent, initialises DataBoardCore, grants location
 * and phone-state permissions, and enables GPS on the shadow LocationManager. Each test starts the
 * service through the start helper with an action intent. It then checks the "DaemonService.mark"
 * flag in DataBoardCore and the alarm held by the shadow AlarmManager. The first test also
 * simulates a GPS fix and idles the main looper, so the fix reaches LocationDataBridge and a
 * locate broadcast goes out.
 */
package com.meituan.banma.terminator.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.TestAgent;
import com.meituan.banma.databoard.DataBoardCore;
import com.meituan.banma.terminator.locate.model.LocationDataBridge;
import com.meituan.banma.terminator.utils.ProcessHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * DaemonService as it runs in the ":daemon" process: start, the 2-minute alarm, continuous
 * locating through LocationServiceManager, and stop.
 */
@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {
    private Application app;
    private LocationManager lm;

    @Before
    public void setUp() {
        // Written before any service is built, so code that reads ProcessHelper.processName sees
        // the daemon's process name rather than the test's default.
        ProcessHelper.processName = "com.meituan.banma.terminator:daemon";
        app = RuntimeEnvironment.getApplication();
        TestAgent.register("terminator", true);
        DataBoardCore.init(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private ServiceController<DaemonService> start(String action) {
        Intent intent = new Intent(app, DaemonService.class).setAction(action);
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1. The returned controller can send later commands to the same instance.
        return Robolectric.buildService(DaemonService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void startSetsTheAlarmAndLocatesContinuouslyUntilStopped() {
        ServiceController<DaemonService> controller = start("DaemonService.start");
        assertTrue(DataBoardCore.getInstance().getBoolean("DaemonService.mark", false));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // 2 * 60 * 1000 = 120000 ms is the repeat interval the start must schedule.
        assertEquals(2 * 60 * 1000, alarm.getIntervalMs());
        // The saved intent is the one wrapped in the alarm's PendingIntent, which the service
        // receives each time the alarm fires.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("DaemonService.daemon", fired.getAction());
        assertEquals(1, fired.getIntExtra("from", 0));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAccuracy(5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // Runs the queued main-thread work, so listener callbacks for the simulated fix finish
        // before the assertions.
        ShadowLooper.idleMainLooper();

        assertNotNull(LocationDataBridge.getLastLocation());
        // The fix went in at 39.9087 but is expected near 39.9101 (tolerance 0.0005), so the
        // stored location is shifted from the raw GPS value.
        assertEquals(39.9101, LocationDataBridge.getLastLocation().getLatitude(), 0.0005);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        boolean located = false;
        for (Intent i : sent) {
            // The |= keeps located true once any sent broadcast carries the locate action.
            located |= "com.meituan.banma.terminator.locate".equals(i.getAction());
        }
        assertTrue(located);

        // withIntent on the same controller delivers the stop to the live instance as start id 2.
        controller.withIntent(new Intent(app, DaemonService.class).setAction("DaemonService.stop")).startCommand(0, 2);
        assertFalse(DataBoardCore.getInstance().getBoolean("DaemonService.mark", false));
        assertEquals(null, alarms.peekNextScheduledAlarm());
    }

    /** The system recreated the service (a sticky restart) after the alarm was set; a stop then still ends the alarm. */
    @Test
    public void stopInARecreatedServiceCancelsTheAlarm() {
        // The controller is not kept, so the stop below builds a fresh instance, as the system
        // would after recreating the service.
        start("DaemonService.start");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.peekNextScheduledAlarm());

        // This instance never ran a start of its own, yet the checks below expect both the mark
        // and the alarm to be cleared.
        start("DaemonService.stop");
        assertFalse(DataBoardCore.getInstance().getBoolean("DaemonService.mark", false));
        assertEquals(null, alarms.peekNextScheduledAlarm());
    }
}
