package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cells of one type from the last CellInfo snapshot; other cell types are skipped. A subclass reads
 * one cell's identity; the signal readings are taken here.
 */
public abstract class CellCollector<I extends CellInfo, T extends BaseCell> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Class<I> infoType;
    public List<T> cells = new ArrayList<>();

    protected CellCollector(Class<I> infoType) {
        this.infoType = infoType;
    }

    /** The cell of this info with its identity fields set. */
    protected abstract T read(I info);

    protected abstract CellSignalStrength signal(I info);

    public void update(List<CellInfo> cellInfos) {
        List<T> list = new ArrayList<>();
        if (cellInfos != null) {
            for (CellInfo info : cellInfos) {
                if (infoType.isInstance(info)) {
                    I typed = infoType.cast(info);
                    T cell = read(typed);
                    CellSignalStrength strength = signal(typed);
                    cell.dbm = strength.getDbm();
                    cell.asuLevel = strength.getAsuLevel();
                    cell.level = strength.getLevel();
                    list.add(cell);
                }
            }
        }
        cells = list;
    }

    public List<T> getCells() {
        return cells;
    }
}
