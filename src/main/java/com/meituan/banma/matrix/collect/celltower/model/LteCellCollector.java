package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfo;
import android.telephony.CellInfoLte;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Lte cells of the last CellInfo snapshot; other cell types are skipped.
 */
public class LteCellCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<LteCell> cells = new ArrayList<>();

    public void update(List<CellInfo> cellInfos) {
        List<LteCell> list = new ArrayList<>();
        if (cellInfos != null) {
            for (CellInfo info : cellInfos) {
                if (info instanceof CellInfoLte) {
                    CellInfoLte c = (CellInfoLte) info;
                    LteCell cell = new LteCell();
                    cell.dbm = c.getCellSignalStrength().getDbm();
                    cell.asuLevel = c.getCellSignalStrength().getAsuLevel();
                    cell.level = c.getCellSignalStrength().getLevel();
                    cell.cid = c.getCellIdentity().getCi();
                    cell.nci = c.getCellIdentity().getCi();
                    cell.pscPci = c.getCellIdentity().getPci();
                    cell.lactac = c.getCellIdentity().getTac();
                    cell.mcc = c.getCellIdentity().getMcc();
                    cell.mnc = c.getCellIdentity().getMnc();
                    list.add(cell);
                }
            }
        }
        cells = list;
    }

    public List<LteCell> getCells() {
        return cells;
    }
}
