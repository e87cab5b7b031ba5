package com.meituan.banma.matrix.base.event;

import com.meituan.banma.matrix.iotengine.bridge.KeyEventBridge;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The event bus: a script's key event reaches the observers of its key, and a latest-value observer
 * is told of an event only when it differs from the last one posted under its key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatrixEventBusTest {

    @Test
    public void scriptKeyEventReachesObserversOfItsKey() {
        List<MatrixAlgEvent> received = new ArrayList<>();
        MatrixEventBus.getInstance().observe(MatrixAlgEvent.class, "arrive").subscribe(received::add);
        List<MatrixAlgEvent> other = new ArrayList<>();
        MatrixEventBus.getInstance().observe(MatrixAlgEvent.class, "leave").subscribe(other::add);

        KeyEventBridge keyEvent = new KeyEventBridge();
        // Three arguments are required; two give the bridge's default and post nothing.
        keyEvent.call("arrive", "{\"poi\":7}");
        assertTrue(received.isEmpty());
        assertEquals(true, keyEvent.call("arrive", "{\"poi\":7}", null));

        assertEquals(1, received.size());
        assertEquals("arrive", received.get(0).eventKey());
        assertEquals(7.0, ((Number) received.get(0).tags.get("poi")).doubleValue(), 0);
        assertTrue(other.isEmpty());
    }

    @Test
    public void latestObserverIsToldOnlyOfChangedEvents() {
        List<MatrixReportEvent> received = new ArrayList<>();
        MatrixEventBus.getInstance().observeLatest(MatrixReportEvent.class, "trafficLightDetectOver").subscribe(received::add);

        MatrixEventBus.getInstance().post(new MatrixReportEvent("trafficLightDetectOver", 1L, Collections.singletonMap("n", 1)));
        MatrixEventBus.getInstance().post(new MatrixReportEvent("trafficLightDetectOver", 1L, Collections.singletonMap("n", 1)));
        MatrixEventBus.getInstance().post(new MatrixReportEvent("trafficLightDetectOver", 2L, Collections.singletonMap("n", 2)));

        assertEquals(2, received.size());
        assertEquals(1L, received.get(0).time);
        assertEquals(2L, received.get(1).time);
    }
}
