/*
 * Supplies the Cdma part of CellCollector. Its update method passes each CellInfoCdma to read for
 * the identity fields and to signal for the strength readings.
 */
package com.meituan.banma.matrix.collect.celltower.model;

import android.telephony.CellIdentityCdma;
import android.telephony.CellInfoCdma;
import android.telephony.CellSignalStrength;

/**
 * Keeps the Cdma cells of the last CellInfo snapshot.
 */
public class CdmaCellCollector extends CellCollector<CellInfoCdma, CdmaCell> {

    public CdmaCellCollector() {
        super(CellInfoCdma.class);
    }

    @Override
    protected CdmaCell read(CellInfoCdma info) {
        CellIdentityCdma identity = info.getCellIdentity();
        CdmaCell cell = new CdmaCell();
        // Cdma has no cid, lac or mnc as such, so the base station, network and system ids go into
        // those fields, and mcc stays 0.
        cell.cid = identity.getBasestationId();
        cell.lactac = identity.getNetworkId();
        cell.mnc = identity.getSystemId();
        return cell;
    }

    @Override
    protected CellSignalStrength signal(CellInfoCdma info) {
        return info.getCellSignalStrength();
    }
}
