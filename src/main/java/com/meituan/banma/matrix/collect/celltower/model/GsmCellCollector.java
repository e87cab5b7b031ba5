package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Gsm cells of the last CellInfo snapshot; other cell types are skipped.
 */
public class GsmCellCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<GsmCell> cells = new ArrayList<>();

    public void update(List<CellInfo> cellInfos) {
        List<GsmCell> list = new ArrayList<>();
        if (cellInfos != null) {
            for (CellInfo info : cellInfos) {
                if (info instanceof CellInfoGsm) {
                    CellInfoGsm c = (CellInfoGsm) info;
                    GsmCell cell = new GsmCell();
                    cell.dbm = c.getCellSignalStrength().getDbm();
                    cell.asuLevel = c.getCellSignalStrength().getAsuLevel();
                    cell.level = c.getCellSignalStrength().getLevel();
                    cell.cid = c.getCellIdentity().getCid();
                    cell.lactac = c.getCellIdentity().getLac();
                    cell.mcc = c.getCellIdentity().getMcc();
                    cell.mnc = c.getCellIdentity().getMnc();
                    list.add(cell);
                }
            }
        }
        cells = list;
    }

    public List<GsmCell> getCells() {
        return cells;
    }
}
