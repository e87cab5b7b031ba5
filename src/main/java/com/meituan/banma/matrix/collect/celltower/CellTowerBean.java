/*
 * Holds one cell tower reading: radio type, signal in dBm, ASU and level, cell identity and
 * network codes. The transient fields are skipped by Java's default serialization.
 */
package com.meituan.banma.matrix.collect.celltower;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class CellTowerBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * CellInfo type
     */
    public int cellType;
    public int dbm;
    public int asuLevel;
    public transient int level;

    public transient long nci;
    public transient int cid;
    public transient int pscPci;

    public transient int mcc;
    public transient int mnc;
    public transient int lactac;
}
