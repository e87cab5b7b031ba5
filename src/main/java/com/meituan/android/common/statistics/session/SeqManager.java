/*
 * Hands out two independent synchronized sequence counters, sSeq and sFSeq, each starting at -1 so
 * the first increment yields 0.
 */
package com.meituan.android.common.statistics.session;

public class SeqManager {
    public static int sSeq = -1;
    public static int sFSeq = -1;
    public static final int MAX_SEQUENCE = 0x7fffffff;
    public static final int INIT_VALUE = -1;

    public synchronized static int getSeqAndInc() {
        sSeq = incrementSequence(sSeq);
        return sSeq;
    }

    public synchronized static void setSeq(int s) {
        sSeq = s;
    }

    public synchronized static int getSeq() {
        return sSeq;
    }

    public synchronized static int getFSeqAndInc() {
        sFSeq = incrementSequence(sFSeq);
        return sFSeq;
    }

    /**
     * Returns both counters to -1; only sSeq can also be set directly.
     */
    public synchronized static void reset() {
        sSeq = INIT_VALUE;
        sFSeq = INIT_VALUE;
    }

    /**
     * Wraps to 0 instead of overflowing: 2147483647 is followed by 0, never by a negative value.
     */
    private static int incrementSequence(int seq) {
        if (seq < MAX_SEQUENCE) {
            return seq + 1;
        } else {
            return 0;
        }
    }
}
