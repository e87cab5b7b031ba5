package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Cdma cells of the last CellInfo snapshot; other cell types are skipped.
 */
public class CdmaCellCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CdmaCell> cells = new ArrayList<>();

    public void update(List<CellInfo> cellInfos) {
        List<CdmaCell> list = new ArrayList<>();
        if (cellInfos != null) {
            for (CellInfo info : cellInfos) {
                if (info instanceof CellInfoCdma) {
                    CellInfoCdma c = (CellInfoCdma) info;
                    CdmaCell cell = new CdmaCell();
                    cell.dbm = c.getCellSignalStrength().getDbm();
                    cell.asuLevel = c.getCellSignalStrength().getAsuLevel();
                    cell.level = c.getCellSignalStrength().getLevel();
                    cell.cid = c.getCellIdentity().getBasestationId();
                    cell.lactac = c.getCellIdentity().getNetworkId();
                    cell.mnc = c.getCellIdentity().getSystemId();
                    list.add(cell);
                }
            }
        }
        cells = list;
    }

    public List<CdmaCell> getCells() {
        return cells;
    }
}
