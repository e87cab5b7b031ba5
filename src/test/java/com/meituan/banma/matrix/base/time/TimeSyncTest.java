package com.meituan.banma.matrix.base.time;

import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.databoard.DataBoardCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Time sync: the NTP client asks the servers of NtpSyncClient (here one on 127.0.0.1 that runs an
 * hour ahead) and the corrected clock follows the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeSyncTest {
    private static final long HOUR = 3600_000L;
    private String[] servers;

    @Before
    public void initBoard() {
        // As MatrixManager.init does first: the offset is kept on the data board.
        DataBoardCore.init(RuntimeEnvironment.getApplication(), true);
        servers = NtpSyncClient.NTP_SERVERS.clone();
    }

    @After
    public void restoreServers() {
        System.arraycopy(servers, 0, NtpSyncClient.NTP_SERVERS, 0, servers.length);
    }

    @Test
    public void correctedTimeFollowsTheNtpServer() throws Exception {
        Arrays.fill(NtpSyncClient.NTP_SERVERS, "127.0.0.1");
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread responder = new Thread(() -> {
                answerOnce(server, HOUR);
                answerOnce(server, 0);
            });
            responder.start();

            TimeSync.syncNow();
            TimeSync.getCorrectedTime();
            waitForSync();
            long skew = TimeSync.getCorrectedTime() - System.currentTimeMillis();
            assertTrue("skew " + skew, Math.abs(skew - HOUR) < 5_000);

            // The user sets the clock: the manifest's TimeChangeReceiver drops the offset and
            // syncs again (the server now agrees with the device).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            responder.join(10_000);
            waitForSync();
        }
        long skew = TimeSync.getCorrectedTime() - System.currentTimeMillis();
        assertTrue("skew " + skew, Math.abs(skew) < 5_000);
    }

    private static void waitForSync() throws InterruptedException {
        for (int i = 0; i < 100 && !AbstractSyncTimeClient.synced; i++) {
            Thread.sleep(50);
        }
    }

    /** Answers one NTP request with the server clock ahead of this one by the given time. */
    private static void answerOnce(DatagramSocket server, long ahead) {
        try {
            byte[] buf = new byte[48];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            server.receive(packet);
            System.arraycopy(buf, 40, buf, 24, 8);
            buf[0] = 0x24; // version 4, server mode
            buf[1] = 1;    // stratum 1
            long now = System.currentTimeMillis() + ahead;
            writeTimestamp(buf, 32, now);
            writeTimestamp(buf, 40, now);
            server.send(new DatagramPacket(buf, buf.length, packet.getSocketAddress()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeTimestamp(byte[] buf, int offset, long millis) {
        long seconds = millis / 1000L + 2208988800L;
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--) {
            buf[offset + i] = (byte) seconds;
            seconds >>= 8;
        }
        for (int i = 7; i >= 4; i--) {
            buf[offset + i] = (byte) fraction;
            fraction >>= 8;
        }
    }
}
