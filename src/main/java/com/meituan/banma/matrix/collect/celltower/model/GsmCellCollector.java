/*
 * Supplies the Gsm part of CellCollector. read fills the identity fields from CellIdentityGsm, and
 * signal returns the strength that the base class reads dbm, asu and level from.
 */
package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellIdentityGsm;
import android.telephony.CellInfoGsm;
import android.telephony.CellSignalStrength;

/**
 * Keeps the Gsm cells of the last CellInfo snapshot.
 */
public class GsmCellCollector extends CellCollector<CellInfoGsm, GsmCell> {

    public GsmCellCollector() {
        super(CellInfoGsm.class);
    }

    @Override
    protected GsmCell read(CellInfoGsm info) {
        CellIdentityGsm identity = info.getCellIdentity();
        // nci and pscPci stay at 0 for Gsm cells.
        GsmCell cell = new GsmCell();
        cell.cid = identity.getCid();
        cell.lactac = identity.getLac();
        cell.mcc = identity.getMcc();
        cell.mnc = identity.getMnc();
        return cell;
    }

    @Override
    protected CellSignalStrength signal(CellInfoGsm info) {
        return info.getCellSignalStrength();
    }
}
