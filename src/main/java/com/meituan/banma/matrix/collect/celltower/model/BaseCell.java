/*
 * Holds the identity and signal readings of one cell. A CellCollector and its subclass fill these
 * fields one by one, and toCellTowerBean then copies them into a bean for reporting. The cell type
 * is fixed by the subclass constructor.
 */
package com.meituan.banma.matrix.collect.celltower.model;

import com.meituan.banma.matrix.collect.celltower.CellTowerBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The readings one cell of any type gives; the subclasses name the type.
 */
public class BaseCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is private and final, so only the constructor sets it; for example, GsmCell passes 1.
     */
    private final int cellType;
    public int dbm;
    public int asuLevel;
    public int level;
    public int cid;
    public int pscPci;
    /**
     * This is a long, unlike cid, and of the readers shown only the Lte one sets it.
     */
    public long nci;
    public int mcc;
    public int mnc;
    public int lactac;

    public BaseCell(int cellType) {
        this.cellType = cellType;
    }

    /**
     * Copies each field into a new bean, so later changes to this cell leave the bean as it is.
     * Any field a reader never set is sent as 0.
     */
    public CellTowerBean toCellTowerBean() {
        CellTowerBean bean = new CellTowerBean();
        bean.cellType = cellType;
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
