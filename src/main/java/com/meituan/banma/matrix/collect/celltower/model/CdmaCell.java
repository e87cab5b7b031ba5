package com.meituan.banma.matrix.collect.celltower.model;

import com.meituan.banma.matrix.collect.celltower.CellTowerBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * One Cdma cell as read from CellInfoCdma (cellType 2).
 */
public class CdmaCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CELL_TYPE = 2;
    public int dbm;
    public int asuLevel;
    public int level;
    public int cid;
    public int pscPci;
    public long nci;
    public int mcc;
    public int mnc;
    public int lactac;

    public CellTowerBean toCellTowerBean() {
        CellTowerBean bean = new CellTowerBean();
        bean.cellType = CELL_TYPE;
        bean.dbm = dbm;
        bean.asuLevel = asuLevel;
        bean.level = level;
        bean.cid = cid;
        bean.nci = nci;
        bean.pscPci = pscPci;
        bean.mcc = mcc;
        bean.mnc = mnc;
        bean.lactac = lactac;
        return bean;
    }
}
