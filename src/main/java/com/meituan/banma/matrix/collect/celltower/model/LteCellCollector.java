/*
 * Supplies the Lte part of CellCollector. read fills the identity fields from CellIdentityLte, and
 * signal returns the strength that the base class reads its readings from.
 */
package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellIdentityLte;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrength;

/**
 * Keeps the Lte cells of the last CellInfo snapshot.
 */
public class LteCellCollector extends CellCollector<CellInfoLte, LteCell> {

    public LteCellCollector() {
        super(CellInfoLte.class);
    }

    @Override
    protected LteCell read(CellInfoLte info) {
        CellIdentityLte identity = info.getCellIdentity();
        LteCell cell = new LteCell();
        // The cell identity goes into both cid and nci, and is widened to a long for nci.
        cell.cid = identity.getCi();
        cell.nci = identity.getCi();
        // The physical cell id goes into pscPci, and lactac holds the tracking area code.
        cell.pscPci = identity.getPci();
        cell.lactac = identity.getTac();
        cell.mcc = identity.getMcc();
        cell.mnc = identity.getMnc();
        return cell;
    }

    @Override
    protected CellSignalStrength signal(CellInfoLte info) {
        return info.getCellSignalStrength();
    }
}
