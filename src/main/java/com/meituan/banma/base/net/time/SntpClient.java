/*
 * Queries an NTP server over UDP with one 48-byte packet and estimates how far the device clock is
 * from the server clock. requestNtpTime writes the local send time into the packet, sends it, and
 * reads the reply into the same buffer. It then uses readNtpTimestamp, which is built on
 * readUnsignedInt, to pull out the server-side timestamps and derive the offset and the round-trip
 * delay. The result fields change only after a validated reply, except serverIp, which is set as
 * soon as the host resolves.
 */
package com.meituan.banma.base.net.time;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class SntpClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Estimated true wall-clock time at the moment the reply arrived, in Unix milliseconds.
     */
    public long ntpTime;
    /**
     * The elapsedRealtime reading taken when the reply arrived, matching the instant ntpTime
     * describes.
     */
    public long responseElapsedTime;
    public long roundTripDelay;
    /**
     * Server time minus device time in ms; a positive value means the device clock is behind.
     */
    public long clockOffset;
    public String serverIp;

    public boolean requestNtpTime(String ntpHost, int socketTimeout) {
        if (PatchProxy.isSupport(new Object[]{ntpHost, socketTimeout}, this, changeQuickRedirect, 11918279)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ntpHost, socketTimeout}, this, changeQuickRedirect, 11918279);
        }
        // Standard NTP port.
        int ServerPort = 123;
        // try-with-resources closes the socket on every path, including the early false return and
        // any exception.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(socketTimeout);
            InetAddress address = InetAddress.getByName(ntpHost);
            serverIp = address.getHostAddress(); // server's ip
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, ServerPort);
            // The first header byte, 27 (binary 00011011), sets leap indicator 0, version 3 and
            // mode 3 (client); the rest of the request stays zero.
            buffer[0] = 27;

            long requestTime = System.currentTimeMillis();
            // Monotonic ticks measure the wait, so a wall-clock change during the exchange cannot
            // skew the delay.
            long requestTicks = SystemClock.elapsedRealtime();
            // Offset 40 is the transmit-timestamp field; its 8 bytes are copied before sending
            // because the reply overwrites the buffer.
            writeNtpTimestamp(buffer, 40, requestTime);
            byte[] sendRequestOriginTransmitTimestamp = Arrays.copyOfRange(buffer, 40, 48);
            socket.send(request);

            // receive packet
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // Blocks for at most socketTimeout ms; a timeout throws, ends in the catch and returns
            // false.
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The local receive time is derived from the send time plus the elapsed ticks, rather
            // than read again from the wall clock.
            long responseTime = requestTime + (responseTicks - requestTicks);

            // parse packet
            long requestRecvTimestamp = readNtpTimestamp(buffer, 24);
            // Offsets 24, 32 and 40 hold the echoed client send time, the server receive time and
            // the server transmit time, each converted to Unix ms.
            long responseTransmitTimestamp = readNtpTimestamp(buffer, 32);
            long responseOriginTransmitTimestamp = readNtpTimestamp(buffer, 40);
            // Delay is the local wait minus the time the server held the packet (offset 40 minus
            // offset 32); a 30 ms wait with 10 ms on the server gives 20.
            long roundTripDelay = (responseTicks - requestTicks) - (responseOriginTransmitTimestamp - responseTransmitTimestamp);
            // Take a send at 1000, a server receive at 1600, a server transmit at 1610 and a local
            // receive at 1030: the offset is ((1600-1000)+(1610-1030))/2 = 590.
            long clockOffset = ((responseTransmitTimestamp - requestRecvTimestamp) + (responseOriginTransmitTimestamp - responseTime)) / 2;
            // validate request
            byte[] responseRequestRecvTime = Arrays.copyOfRange(buffer, 24, 32);
            // The server must echo the sent transmit bytes, random low byte included, into offset
            // 24; any other reply is rejected and no result field changes.
            if (!Arrays.equals(sendRequestOriginTransmitTimestamp, responseRequestRecvTime)) {
                return false;
            }

            // The local receive time shifted by the offset, e.g. 1030 + 590 = 1620.
            this.ntpTime = responseTime + clockOffset;
            this.responseElapsedTime = responseTicks;
            this.roundTripDelay = roundTripDelay;
            this.clockOffset = clockOffset;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public String getServerIp() {
        return serverIp;
    }

    public long getNtpTime() {
        return ntpTime;
    }

    private long readUnsignedInt(byte[] buffer, int offset) {
        if (PatchProxy.isSupport(new Object[]{buffer, offset}, this, changeQuickRedirect, 16251025)) {
            return (long) PatchProxy.accessDispatch(new Object[]{buffer, offset}, this, changeQuickRedirect, 16251025);
        }
        // Both branches give the byte's unsigned value from 0 to 255; the four bytes are then
        // joined big-endian into a long from 0 to 2^32-1.
        int offset0 = buffer[offset] & 0x80;
        long result0 = offset0 == 0x80 ? (buffer[offset] & 0x7f) + 0x80 : buffer[offset] & 0xff;
        int offset1 = buffer[offset + 1] & 0x80;
        long result1 = offset1 == 0x80 ? (buffer[offset + 1] & 0x7f) + 0x80 : buffer[offset + 1] & 0xff;
        int offset2 = buffer[offset + 2] & 0x80;
        long result2 = offset2 == 0x80 ? (buffer[offset + 2] & 0x7f) + 0x80 : buffer[offset + 2] & 0xff;
        int offset3 = buffer[offset + 3] & 0x80;
        long result3 = offset3 == 0x80 ? (buffer[offset + 3] & 0x7f) + 0x80 : buffer[offset + 3] & 0xff;

        return (result0 << 24) + (result1 << 16) + (result2 << 8) + result3;
    }

    private long readNtpTimestamp(byte[] buffer, int offset) {
        if (PatchProxy.isSupport(new Object[]{buffer, offset}, this, changeQuickRedirect, 12503146)) {
            return (long) PatchProxy.accessDispatch(new Object[]{buffer, offset}, this, changeQuickRedirect, 12503146);
        }
        // NTP seconds count from 1900; subtracting 2208988800, the seconds from 1900 to 1970,
        // gives Unix seconds.
        long seconds = readUnsignedInt(buffer, offset) - 2208988800L;
        // The 32-bit fraction is scaled to ms and truncated, so 0x80000000 gives 500.
        long millis = readUnsignedInt(buffer, offset + 4) * 1000L / 0x100000000L;
        return seconds * 1000L + millis;
    }

    private void writeNtpTimestamp(byte[] buffer, int offset, long time) {
        if (PatchProxy.isSupport(new Object[]{buffer, offset, time}, this, changeQuickRedirect, 11172699)) {
            PatchProxy.accessDispatch(new Object[]{buffer, offset, time}, this, changeQuickRedirect, 11172699);
            return;
        }
        // Splits the time into whole seconds and leftover ms; 1500 gives 1 s and 500 ms.
        long seconds = time / 1000;
        long milliseconds = time - seconds * 1000;

        seconds += 2208988800L;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // 500 ms becomes 0x80000000; only its top three bytes are written.
        long fraction = milliseconds * 0x100000000L / 1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // The last fraction byte gets a value from 0 to 254 from Math.random, and that byte takes
        // part in the echo check in requestNtpTime.
        int random = (int) (Math.random() * 255);
        buffer[offset++] = (byte) (random);
    }
}
