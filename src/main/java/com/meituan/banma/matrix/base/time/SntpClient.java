/*
 * Does one SNTP exchange over UDP port 123. It builds a 48-byte client request stamped with the
 * local transmit time and sends it. It then reads the server's three timestamps into the same
 * buffer. From those it derives the clock offset, round-trip delay and server time, and stores
 * them in public fields for the getters.
 */
package com.meituan.banma.matrix.base.time;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SNTP用户端类
 */
public class SntpClient {

    /**
     * 参见SNTP协议RFC
     */
    private static final int ORIGINATE_TIME_OFFSET = 24;
    /**
     * Each timestamp field is 8 bytes: 4 bytes of whole seconds since 1900 followed by 4 bytes of
     * binary fraction of a second.
     */
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final int NTP_PACKET_SIZE = 48;

    private static final int NTP_PORT = 123;

    private static final int NTP_MODE_CLIENT = 3;
    private static final int VERSION_NUMBER = 3;

    // Number of seconds between Jan 1, 1900 and Jan 1, 1970
    // 70 years plus 17 leap days
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    public long clockOffset; //时钟偏差
    public long roundTripDelay; //往返延迟
    public long ntpTime; //服务器现在时间(毫秒)
    public String serverAddress;

    /**
     * SystemClock.elapsedRealtime() at the time we received the response.
     */
    public long elapsedAtSync;

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean requestTime(String ntpHost, int timeout) {
        Object[] args = {ntpHost, new Integer(timeout)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4534349)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4534349)).booleanValue();
        }
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // The timeout bounds receive. A SocketTimeoutException, like an unresolvable host,
            // lands in the catch and yields false.
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(ntpHost);
            serverAddress = address.getHostAddress();
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            // The first byte written below evaluates to 3 | (3 << 3) = 27, with the leap indicator
            // bits left at 0.
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            /**
             * LI(2) version(3) mode(3)
             * 00 011 011
             */
            buffer[0] = NTP_MODE_CLIENT | (VERSION_NUMBER << 3);

            // Wall time supplies T1 for the packet. The elapsedRealtime ticks measure the
            // interval, so a wall-clock change during the exchange cannot distort T4 or the round
            // trip.
            long requestTime = System.currentTimeMillis();
            //发送离开时系统运行时间，用于计算往返运行时间
            long requestTicks = SystemClock.elapsedRealtime();
            //T1时间
            writeTimestamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);

            // copy T1 from transmit time in the request, which will be the origin time of the response
            byte[] requestT1 = Arrays.copyOfRange(buffer, TRANSMIT_TIME_OFFSET, TRANSMIT_TIME_OFFSET + 8);

            // requestT1 must be copied before this point, because receive writes the response into
            // the same buffer and overwrites the transmit field.
            socket.send(request);

            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // T4 is the T1 wall time plus the ticks that passed, not a fresh currentTimeMillis
            // reading.
            long responseTime = requestTime + (responseTicks - requestTicks); //返回时的T4时间

            //服务器回传的原始发送时间(T1)
            byte[]responseT1 = Arrays.copyOfRange(buffer, ORIGINATE_TIME_OFFSET, ORIGINATE_TIME_OFFSET + 8);

            //关注一下这些内容
            //T1 = 发送离开时间
            //T2 = 服务器接收开始时间
            //T3 = 服务器发送离开时间
            //T4 = 接收完成时间

            long originateTime = readTimestamp(buffer, ORIGINATE_TIME_OFFSET); //T1 = 发送离开时间
            long receiveTime = readTimestamp(buffer, RECEIVE_TIME_OFFSET); //T2 = 服务器接收开始时间
            // For example, T1=1000, T2=1600, T3=1610 and ticks showing T4=1020 give a round trip
            // of 20-(1610-1600)=10 and an offset of ((1600-1000)+(1610-1020))/2 = (600+590)/2 =
            // 595.
            long transmitTime = readTimestamp(buffer, TRANSMIT_TIME_OFFSET); //T3 = 服务器发送离开时间

            //计算往返时间(T4-T1)-(T3-T2)
            long roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);

            /**
             * 时钟偏差 = ((T2-T1) + (T3-T4)) / 2
             */
            long lockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;

            //防伪校验,检查从服务器收到的原始请求包中的发送时间和本地记录中的发送时间是否相同
            if (!Arrays.equals(requestT1, responseT1)) {
                // The check comes before any field is assigned, so on a mismatch the fields keep
                // the values from an earlier successful call.
                return false;
            }
            //服务器时间 = 当前时间+偏差
            this.ntpTime = responseTime + lockOffset;
            // With the example above, ntpTime = 1020 + 595 = 1615.
            this.elapsedAtSync = responseTicks;
            this.roundTripDelay = roundTripTime;
            this.clockOffset = lockOffset;
        } catch (Exception e) {
            // Any failure, including DNS, send, timeout or parse, makes the result false without
            // touching the stored fields.
            return false;
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {

                }
            }
        }
        // True only when the exchange finished and the echoed T1 matched.
        return true;
    }

    public long getClockOffset() {
        return clockOffset;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public long getNtpTime() {
        return ntpTime;
    }

    /**
     * 每次读四个字节
     */
    private long readUnsignedInt(byte[] buffer, int offset) {
        Object[] args = {buffer, new Integer(offset)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3085220)) {
            return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3085220)).longValue();
        }
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];

        // Turns a signed byte into 0..255. For example, (byte)0xF0 is -16, and (0x70)+0x80 gives
        // 240.
        int i0 = ((b0 & 0x80) == 0x80) ? (b0 & 0x7F) + 0x80 : b0;
        int i1 = ((b1 & 0x80) == 0x80) ? (b1 & 0x7F) + 0x80 : b1;
        int i2 = ((b2 & 0x80) == 0x80) ? (b2 & 0x7F) + 0x80 : b2;
        int i3 = ((b3 & 0x80) == 0x80) ? (b3 & 0x7F) + 0x80 : b3;

        // Big-endian assembly into a long, so values up to 2^32-1 stay positive.
        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + (long) i3;
    }

    /**
     * 从一个包中读入8个字节
     */
    private long readTimestamp(byte[] buffer, int offset) {
        // The seconds are shifted from the 1900 epoch to 1970 and turned into ms. The fraction is
        // scaled from units of 1/2^32 s to ms, so 0x80000000 adds 500. fraction*1000 stays below
        // about 4.3e12, so the long does not overflow.
        Object[] args = {buffer, new Integer(offset)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12586499)) {
            return ((Long) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12586499)).longValue();
        }
        //getting seconds
        long seconds = readUnsignedInt(buffer, offset);

        //getting fraction
        long fraction = readUnsignedInt(buffer, offset + 4);

        //计算自1970年起的毫秒数
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimestamp(byte[] buffer, int offset, long time) {
        Object[] args = {buffer, new Integer(offset), new Long(time)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14581936)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14581936);
            return;
        }
        //convert 毫秒 to second
        long seconds = time / 1000L;
        // For example, time=1500 gives seconds=1 and milliseconds=500.
        long milliseconds = time - (seconds * 1000L);

        //1900到1970的偏差
        seconds += OFFSET_1900_TO_1970;

        //ntp时间格式， 前32位给秒数的整数部分，后面给秒的小数部分。
        // write seconds in big endian format
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        // Each cast keeps only the low 8 bits of the shifted value.
        buffer[offset++] = (byte) (seconds >> 8);buffer[offset++] = (byte) (seconds >> 0);

        // For example, 500 ms gives 500*2^32/1000 = 0x80000000, written as 0x80, 0x00, 0x00 and
        // then a random low byte.
        long fraction = milliseconds * 0x100000000L / 1000L;
        //write fraction in big endian format
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        //毫秒精度下最低字节没有意义，填入随机值
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
