/*
 * Converts Android telephony cell data into MTCellInfo records and decides whether those records
 * are usable. fromCellInfo maps a single CellInfo, choosing fields by radio technology.
 * fromCellLocation builds a list from the older CellLocation API: the serving cell first, then any
 * usable GSM neighbors. Both methods call getMccMnc when the cell type does not carry mcc/mnc
 * itself. isValidCellInfo, isCellLocationUseful, isNeighborCellUseful and isCellFresh filter
 * records by identifier ranges and age, and the range and age filters in isValidCellInfo and
 * isCellFresh can be switched off through ReporterConfig. getMccMnc keeps the last good operator
 * pair in the static cachedMccMnc, which all callers share, and returns it when the operator
 * string yields nothing.
 */
package com.meituan.android.common.locate.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.NeighboringCellInfo;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.meituan.android.common.locate.model.MTCellInfo;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.reporter.ReporterConfig;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ReflectUtils;
import com.meituan.android.privacy.interfaces.MtTelephonyManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class CellInfoUtils {
    /**
     * Checked at the start of every method here: when PatchProxy.isSupport accepts it for the
     * method's numeric id, the method body is skipped and PatchProxy.accessDispatch supplies the
     * return value instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // last valid mcc/mnc pair, used when the operator string cannot be read
    public static String[] cachedMccMnc;

    /**
     * Copies the registration flag and timestamp, then fills identifiers from the one branch that
     * matches the concrete CellInfo subclass. Fields the chosen branch does not touch keep
     * MTCellInfo's defaults. An unrecognised subclass returns a record with only the registration
     * flag and timestamps set.
     */
    @SuppressLint({"NewApi", "PrimitiveParseDetector"})
    public static MTCellInfo fromCellInfo(CellInfo cellInfo, MtTelephonyManager telephonyManager) {
        Object[] objArr = {cellInfo, telephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3676885)) {
            return (MTCellInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3676885);
        }
        MTCellInfo mtCellInfo = new MTCellInfo();
        mtCellInfo.isRegistered = cellInfo.isRegistered();
        // getTimeStamp is in nanoseconds since boot, and timeStamp receives the same raw value.
        // isCellFresh divides nanoTimeStamp by 1,000,000 so it can compare it with elapsedRealtime
        // milliseconds.
        mtCellInfo.nanoTimeStamp = cellInfo.getTimeStamp();
        mtCellInfo.timeStamp = cellInfo.getTimeStamp();
        if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
            CellIdentityGsm cellIdentityGsm = (CellIdentityGsm) cellInfoGsm.getCellIdentity();
            mtCellInfo.mcc = cellIdentityGsm.getMcc();
            mtCellInfo.mnc = cellIdentityGsm.getMnc();
            mtCellInfo.lac = cellIdentityGsm.getLac();
            mtCellInfo.cid = cellIdentityGsm.getCid();
            mtCellInfo.rss = cellInfoGsm.getCellSignalStrength().getDbm();
            mtCellInfo.radio_type = "GSM";
            StringBuilder sb = new StringBuilder();
            sb.append("CellInfoUtils gsm_");
            sb.append(mtCellInfo.toString());
            LogUtils.log(sb.toString());
        } else if (cellInfo instanceof CellInfoCdma) {
            CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
            CellIdentityCdma cellIdentityCdma = (CellIdentityCdma) cellInfoCdma.getCellIdentity();
            mtCellInfo.cdmalat = cellIdentityCdma.getLatitude();
            mtCellInfo.cdmalon = cellIdentityCdma.getLongitude();
            mtCellInfo.sid = cellIdentityCdma.getSystemId();
            mtCellInfo.nid = cellIdentityCdma.getNetworkId();
            mtCellInfo.bid = cellIdentityCdma.getBasestationId();
            mtCellInfo.rss = cellInfoCdma.getCellSignalStrength().getDbm();
            // CellIdentityCdma carries no mcc/mnc, so both come from the network operator string.
            // For example, "46003" gives mcc 460 and, after parseInt("03"), mnc 3.
            String[] mccMnc = getMccMnc(telephonyManager);
            mtCellInfo.mcc = Integer.parseInt(mccMnc[0]);
            mtCellInfo.mnc = Integer.parseInt(mccMnc[1]);
            mtCellInfo.radio_type = "CDMA";
            StringBuilder sb = new StringBuilder();
            sb.append("CellInfoUtils cdma_");
            sb.append(mtCellInfo.toString());
            LogUtils.log(sb.toString());
        } else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
            CellIdentityLte cellIdentity = cellInfoLte.getCellIdentity();
            mtCellInfo.mcc = cellIdentity.getMcc();
            mtCellInfo.mnc = cellIdentity.getMnc();
            mtCellInfo.tac = cellIdentity.getTac();
            mtCellInfo.ci = cellIdentity.getCi();
            mtCellInfo.pci = cellIdentity.getPci();
            mtCellInfo.rss = cellInfoLte.getCellSignalStrength().getDbm();
            mtCellInfo.radio_type = "LTE";
            StringBuilder sb = new StringBuilder();
            sb.append("CellInfoUtils lte_");
            sb.append(mtCellInfo.toString());
            LogUtils.log(sb.toString());
        } else if (Build.VERSION.SDK_INT >= 18 && (cellInfo instanceof CellInfoWcdma)) {
            CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
            CellIdentityWcdma cellIdentity = (CellIdentityWcdma) cellInfoWcdma.getCellIdentity();
            mtCellInfo.mcc = cellIdentity.getMcc();
            mtCellInfo.mnc = cellIdentity.getMnc();
            mtCellInfo.lac = cellIdentity.getLac();
            mtCellInfo.cid = cellIdentity.getCid();
            mtCellInfo.radio_type = "WCDMA";
            mtCellInfo.rss = cellInfoWcdma.getCellSignalStrength().getDbm();
            StringBuilder sb = new StringBuilder();
            sb.append("CellInfoUtils wcdma_");
            sb.append(mtCellInfo.toString());
            LogUtils.log(sb.toString());
        } else if (Build.VERSION.SDK_INT >= 29 && (cellInfo instanceof CellInfoNr)) {
            CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
            CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
            // The string getters may return null or empty. Integer.MAX_VALUE then marks the value
            // as unknown, the same value the Android integer getters use for unavailable fields.
            // If parseInt throws, the message is logged and mcc/mnc keep whatever was assigned
            // before the failure.
            try {
                if (TextUtils.isEmpty(cellIdentityNr.getMccString())) {
                    mtCellInfo.mcc = Integer.MAX_VALUE;
                } else {
                    mtCellInfo.mcc = Integer.parseInt(cellIdentityNr.getMccString());
                }
                if (TextUtils.isEmpty(cellIdentityNr.getMncString())) {
                    mtCellInfo.mnc = Integer.MAX_VALUE;
                } else {
                    mtCellInfo.mnc = Integer.parseInt(cellIdentityNr.getMncString());
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("CellInfoUtils parse exception:");
                sb.append(e.getMessage());
                LogUtils.log(sb.toString());
            }
            mtCellInfo.pci = cellIdentityNr.getPci();
            mtCellInfo.tac = cellIdentityNr.getTac();
            // some devices report no tac through the public API; read it through a vendor method instead
            if (mtCellInfo.tac == Integer.MAX_VALUE && "HUAWEI".equals(Build.MANUFACTURER)) {
                try {
                    int reflectTac = ReflectUtils.getIntByReflect(cellIdentityNr, "getHwTac");
                    StringBuilder sb = new StringBuilder();
                    sb.append("system tac=");
                    sb.append(mtCellInfo.tac);
                    sb.append(",reflect tac=");
                    sb.append(reflectTac);
                    LocateLogUtil.log(sb.toString(), 3);
                    mtCellInfo.tac = reflectTac;
                } catch (Exception e) {
                    LocateLogUtil.log("getHwTac exception", 3);
                }
            }
            // nci is read as a long, which is why isValidCellInfo compares it with long literals.
            mtCellInfo.nci = cellIdentityNr.getNci();
            // For NR, rss is the SS-RSRP reading in dBm rather than getDbm as in the other
            // branches.
            mtCellInfo.rss = ((CellSignalStrengthNr) cellInfoNr.getCellSignalStrength()).getSsRsrp();
            mtCellInfo.radio_type = "5G-NR";
            mtCellInfo.nrarfcn = cellIdentityNr.getNrarfcn();
        } else if (cellInfo instanceof CellInfoTdscdma) {
            CellInfoTdscdma cellInfoTdscdma = (CellInfoTdscdma) cellInfo;
            CellIdentityTdscdma cellIdentity = cellInfoTdscdma.getCellIdentity();
            mtCellInfo.lac = cellIdentity.getLac();
            mtCellInfo.cid = cellIdentity.getCid();
            // Same null/empty-to-Integer.MAX_VALUE scheme as the NR branch. A parse failure is
            // logged and leaves the fields as they were.
            try {
                if (TextUtils.isEmpty(cellIdentity.getMccString())) {
                    mtCellInfo.mcc = Integer.MAX_VALUE;
                } else {
                    mtCellInfo.mcc = Integer.parseInt(cellIdentity.getMccString());
                }
                if (TextUtils.isEmpty(cellIdentity.getMncString())) {
                    mtCellInfo.mnc = Integer.MAX_VALUE;
                } else {
                    mtCellInfo.mnc = Integer.parseInt(cellIdentity.getMncString());
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("CellInfoUtils parse exception:");
                sb.append(e.getMessage());
                LogUtils.log(sb.toString());
            }
            mtCellInfo.rss = cellInfoTdscdma.getCellSignalStrength().getDbm();
            mtCellInfo.radio_type = "TD-SCDMA";
            StringBuilder sb = new StringBuilder();
            sb.append("CellInfoUtils Tdscdma_");
            sb.append(mtCellInfo.toString());
            LogUtils.log(sb.toString());
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("CellInfoUtils cell info unknown: ");
            sb.append(mtCellInfo.toString());
            LogUtils.log(sb.toString());
        }
        return mtCellInfo;
    }

    /**
     * Returns an empty list when isCellLocationUseful rejects the location. Otherwise the serving
     * cell is always element 0, and for GSM it is followed by each neighbor that passes
     * isNeighborCellUseful. Only the serving record sets isRegistered to true.
     */
    public static List<MTCellInfo> fromCellLocation(CellLocation cellLocation, MtTelephonyManager mtTelephonyManager) {
        List<NeighboringCellInfo> list;
        Object[] objArr = {cellLocation, mtTelephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11047982)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11047982);
        }
        ArrayList<MTCellInfo> arrayList = new ArrayList<>();
        if (isCellLocationUseful(cellLocation)) {
            MTCellInfo mtCellInfo = new MTCellInfo();
            mtCellInfo.isRegistered = true;
            // Added to the list before its fields are filled; the same object is completed in
            // place below.
            arrayList.add(mtCellInfo);
            Context context = AppContextHolder.getContext();
            // CellLocation carries no signal strength, so a random value between -100 and -50 dBm is used
            mtCellInfo.rss = (int) ((Math.random() * -50.0d) - 50.0d);
            try {
                String[] mccMnc = getMccMnc(mtTelephonyManager);
                mtCellInfo.mcc = Integer.parseInt(mccMnc[0]);
                mtCellInfo.mnc = Integer.parseInt(mccMnc[1]);
            } catch (Exception e) {
                mtCellInfo.mcc = 999;
                int operatorType = LocationUtils.getOperatorType(context);
                if (operatorType == 1 || operatorType == 2) {
                    mtCellInfo.mnc = 0;
                } else {
                    mtCellInfo.mnc = 1;
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("cell mcc :");
            sb.append(mtCellInfo.mcc);
            sb.append(" mnc:");
            sb.append(mtCellInfo.mnc);
            LogUtils.log(sb.toString());
            if (cellLocation instanceof GsmCellLocation) {
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                mtCellInfo.cid = gsmCellLocation.getCid();
                mtCellInfo.lac = gsmCellLocation.getLac();
                mtCellInfo.radio_type = "GSM";
                // Without an application context the neighbor lookup is skipped, so only the
                // serving cell is returned.
                if (context == null) {
                    list = new ArrayList<>();
                } else {
                    list = NeighborCellManager.getInstance(context).getNeighboringCellInfo(0);
                }
                if (!(list == null || list.size() == 0)) {
                    for (NeighboringCellInfo neighboringCellInfo : list) {
                        if (isNeighborCellUseful(neighboringCellInfo)) {
                            // Each accepted neighbor becomes its own GSM record and inherits the
                            // serving cell's mcc/mnc, since NeighboringCellInfo does not provide
                            // them. For example, rssi 15 ASU becomes 15 * 2 - 113 = -83 dBm.
                            MTCellInfo neighborInfo = new MTCellInfo();
                            neighborInfo.mcc = mtCellInfo.mcc;
                            neighborInfo.mnc = mtCellInfo.mnc;
                            neighborInfo.cid = neighboringCellInfo.getCid();
                            neighborInfo.lac = neighboringCellInfo.getLac();
                            // rssi is given in ASU; convert it to dBm
                            neighborInfo.rss = (neighboringCellInfo.getRssi() * 2) - 113;
                            neighborInfo.radio_type = "GSM";
                            arrayList.add(neighborInfo);
                        }
                    }
                }
            } else if (cellLocation instanceof CdmaCellLocation) {
                // CDMA locations add no neighbors, so the list holds just the serving cell.
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                mtCellInfo.sid = cdmaCellLocation.getSystemId();
                mtCellInfo.nid = cdmaCellLocation.getNetworkId();
                mtCellInfo.bid = cdmaCellLocation.getBaseStationId();
                mtCellInfo.cdmalat = cdmaCellLocation.getBaseStationLatitude();
                mtCellInfo.cdmalon = cdmaCellLocation.getBaseStationLongitude();
                mtCellInfo.radio_type = "CDMA";
                StringBuilder sb2 = new StringBuilder();
                sb2.append("cdmaCell sid:");
                sb2.append(mtCellInfo.sid);
                sb2.append(" nid:");
                sb2.append(mtCellInfo.nid);
                sb2.append(" bid:");
                sb2.append(mtCellInfo.bid);
                LogUtils.log(sb2.toString());
            }
        } else {
            LogUtils.log("cellid gson cellLocation null or invalid");
        }
        return arrayList;
    }

    /**
     * Returns true at once when the legal filter is disabled. Otherwise radio_type is mapped to a
     * code: WCDMA keeps the initial 2, and an unknown string maps to -1 and is accepted. While the
     * filter is on, radio_type must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public static boolean isValidCellInfo(Context context, MTCellInfo mtCellInfo) {
        Object[] objArr = {context, mtCellInfo};
        int i = 2;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2309333)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2309333)).booleanValue();
        }
        boolean legalFilterEnabled = ReporterConfig.getInstance(context).isCellLegalFilterEnabled();
        StringBuilder sb = new StringBuilder();
        sb.append("CellInfoUtils cell_legal_filter ");
        sb.append(legalFilterEnabled);
        LogUtils.log(sb.toString());
        if (!legalFilterEnabled) {
            return true;
        }
        String radioType = mtCellInfo.radio_type;
        switch (radioType) {
            case "GSM":
                i = 0;
                break;
            case "LTE":
                i = 4;
                break;
            case "CDMA":
                i = 3;
                break;
            case "5G-NR":
                i = 5;
                break;
            case "WCDMA":
                break;
            case "TD-SCDMA":
                i = 1;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
            case 1:
            case 2:
                // GSM, TD-SCDMA and WCDMA share the lac/cid rule: mcc, mnc and lac must be
                // non-negative, lac must not be Integer.MAX_VALUE, and cid must be positive and
                // not one of the listed sentinel values. For example, lac 4100 with cid 12345
                // passes, while cid 65535 fails.
                if (mtCellInfo.mcc >= 0 && mtCellInfo.mnc >= 0 && mtCellInfo.lac >= 0 && mtCellInfo.lac != 2147483647L && mtCellInfo.cid != 268435455 && mtCellInfo.cid != Integer.MAX_VALUE && mtCellInfo.cid != 50594049 && mtCellInfo.cid != 65535 && mtCellInfo.cid > 0) {
                    return true;
                }
                return false;
            case 3:
                // nid and bid must each lie in 0..65534 and mcc/mnc must be non-negative; sid is
                // not checked here. For example, bid 65535 rejects the record.
                if (mtCellInfo.mcc < 0 || mtCellInfo.mnc < 0 || mtCellInfo.nid < 0 || mtCellInfo.nid >= 65535 || mtCellInfo.bid < 0 || mtCellInfo.bid >= 65535) {
                    return false;
                }
                return true;
            case 4:
                // LTE applies the same rule with tac in place of lac and ci in place of cid,
                // including the same sentinel set.
                if (mtCellInfo.mcc >= 0 && mtCellInfo.mnc >= 0 && mtCellInfo.tac >= 0 && mtCellInfo.tac != Integer.MAX_VALUE && mtCellInfo.ci != 268435455 && mtCellInfo.ci != Integer.MAX_VALUE && mtCellInfo.ci != 50594049 && mtCellInfo.ci != 65535 && mtCellInfo.ci > 0) {
                    return true;
                }
                return false;
            case 5:
                // NR applies the LTE rule to tac and to the long nci.
                if (mtCellInfo.mcc >= 0 && mtCellInfo.mnc >= 0 && mtCellInfo.tac >= 0 && mtCellInfo.tac != Integer.MAX_VALUE && mtCellInfo.nci != 268435455L && mtCellInfo.nci != 2147483647L && mtCellInfo.nci != 50594049L && mtCellInfo.nci != 65535L && mtCellInfo.nci > 0L) {
                    return true;
                }
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns false for a null location or when no application context is available.
     * LocationUtils.getCellLocationType selects the branch: type 1 is handled as GSM, type 2 as
     * CDMA, and any other type is accepted after logging.
     */
    public static boolean isCellLocationUseful(CellLocation cellLocation) {
        String message;
        Object[] objArr = {cellLocation};
        boolean useful = false;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11134722)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11134722)).booleanValue();
        }
        Context context = AppContextHolder.getContext();
        if (cellLocation == null || context == null) {
            return false;
        }
        int cellLocationType = LocationUtils.getCellLocationType(cellLocation, context);
        StringBuilder sb = new StringBuilder();
        sb.append("iCellLocT:");
        sb.append(cellLocationType);
        LogUtils.log(sb.toString());
        switch (cellLocationType) {
            case 1:
                GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("gsmCellLoc.lac:");
                sb2.append(gsmCellLocation.getLac());
                LogUtils.log(sb2.toString());
                StringBuilder sb3 = new StringBuilder();
                sb3.append("gsmCellLoc.cid:");
                sb3.append(gsmCellLocation.getCid());
                LogUtils.log(sb3.toString());
                // lac must not be -1 or 0 and must be at most 65535. cid must not be -1, 0 or
                // 65535 and must be below 268435455. For example, lac 4100 with cid 12345 sets
                // useful to true.
                if (gsmCellLocation.getLac() != -1 && gsmCellLocation.getLac() != 0 && gsmCellLocation.getLac() <= 65535 && gsmCellLocation.getCid() != -1 && gsmCellLocation.getCid() != 0 && gsmCellLocation.getCid() != 65535 && gsmCellLocation.getCid() < 268435455) {
                    useful = true;
                }
                // Cids 8, 10 and 33 are only logged as "cgi|fake"; the result computed above is
                // returned unchanged.
                switch (gsmCellLocation.getCid()) {
                    case 8:
                    case 10:
                    case 33:
                        message = "cgi|fake";
                        break;
                    default:
                        return useful;
                }
                LogUtils.log(message);
                return useful;
            case 2:
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                try {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("CellInfoUtils oCdma.getSystemId(): ");
                    sb4.append(cdmaCellLocation.getSystemId());
                    sb4.append(" oCdma.getNetworkId() ");
                    sb4.append(cdmaCellLocation.getNetworkId());
                    sb4.append(" oCdma.getBaseStationId() ");
                    sb4.append(cdmaCellLocation.getBaseStationId());
                    LogUtils.log(sb4.toString());
                    // Checked in order: system id must be positive, then network id and base
                    // station id must be non-negative. The first failing check chooses the logged
                    // message and gives false.
                    if (cdmaCellLocation.getSystemId() <= 0) {
                        message = "cdma sysid<0";
                    } else if (cdmaCellLocation.getNetworkId() < 0) {
                        message = "cdma netid<0";
                    } else if (cdmaCellLocation.getBaseStationId() >= 0) {
                        return true;
                    } else {
                        message = "cdma baseStationId<0";
                    }
                    LogUtils.log(message);
                    return false;
                } catch (Exception e) {
                    LogUtils.log(e.getMessage());
                    return true;
                }
            default:
                StringBuilder sb5 = new StringBuilder();
                sb5.append("CellInfoUtils cgiUseful into default: ");
                sb5.append(cellLocationType);
                message = sb5.toString();
                LogUtils.log(message);
                return true;
        }
    }

    /**
     * Applies the same lac/cid bounds as the GSM serving-cell check in isCellLocationUseful; a
     * null neighbor is rejected.
     */
    public static boolean isNeighborCellUseful(NeighboringCellInfo neighboringCellInfo) {
        Object[] objArr = {neighboringCellInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5427085)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5427085)).booleanValue();
        }
        if (neighboringCellInfo == null) {
            return false;
        }
        if (neighboringCellInfo.getLac() == -1 || neighboringCellInfo.getLac() == 0 || neighboringCellInfo.getLac() > 65535 || neighboringCellInfo.getCid() == -1 || neighboringCellInfo.getCid() == 0 || neighboringCellInfo.getCid() == 65535 || neighboringCellInfo.getCid() >= 268435455) {
            return false;
        }
        return true;
    }

    /**
     * The operator string is used only if it is non-empty, digits only and at least five
     * characters long; otherwise both parts stay "0". A null manager is treated like an empty
     * string.
     */
    public static String[] getMccMnc(MtTelephonyManager mtTelephonyManager) {
        Object[] objArr = {mtTelephonyManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16476987)) {
            return (String[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16476987);
        }
        String networkOperator = mtTelephonyManager != null ? mtTelephonyManager.getNetworkOperator() : null;
        String[] mccMnc = {"0", "0"};
        boolean isValid = true;
        if (TextUtils.isEmpty(networkOperator)) {
            LogUtils.log("Network Operator String is null or empty");
            isValid = false;
        } else if (!TextUtils.isDigitsOnly(networkOperator)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Network Operator is illegal,str: ");
            sb.append(networkOperator);
            LogUtils.log(sb.toString());
            isValid = false;
        } else if (networkOperator.length() <= 4) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Length of network operator is less than 4,str: ");
            sb2.append(networkOperator);
            LogUtils.log(sb2.toString());
            isValid = false;
        }
        if (isValid) {
            // the first three digits are the mcc, the following digits the mnc
            mccMnc[0] = networkOperator.substring(0, 3);
            // Because the string is already known to be digits only, the loop always runs to the
            // end, so mnc is every digit after the third. For example, "46001" gives "460" and
            // "01", and "310260" gives "310" and "260".
            char[] charArray = networkOperator.substring(3).toCharArray();
            int i = 0;
            while (i < charArray.length && Character.isDigit(charArray[i])) {
                i++;
            }
            mccMnc[1] = networkOperator.substring(3, i + 3);
        }
        int mcc = 0;
        // An mcc such as "000" parses to 0 and is reset to "0", so the cache logic below treats it
        // as a failed read.
        try {
            mcc = Integer.parseInt(mccMnc[0]);
        } catch (Exception e) {
            // not a number: treated as 0
        }
        if (mcc == 0) {
            mccMnc[0] = "0";
        }
        // The cache is written only when both parts differ from "0", and it is read only when both
        // are "0" and a cache exists. A mixed result such as "0"/"01" is returned as it is. Note
        // that "00" does not equal "0" and so counts as a real value.
        if (mccMnc[0].equals("0") || mccMnc[1].equals("0")) {
            if (mccMnc[0].equals("0") && mccMnc[1].equals("0") && cachedMccMnc != null) {
                LogUtils.log("Failed to obtain mcc and mnc,the cache value would be used");
                mccMnc = cachedMccMnc;
            }
        } else {
            // Stores this same array, and later failed reads return it by reference, so callers
            // must not modify the returned array.
            cachedMccMnc = mccMnc;
        }
        return mccMnc;
    }

    /**
     * Returns false for a null record. The age is elapsedRealtime minus nanoTimeStamp / 1,000,000.
     * For example, 100000 ms minus 95,000,000,000 ns gives 5000 ms, which is stale against a valid
     * time of 3000 ms. A stale record yields false only while the time filter is enabled; every
     * other case yields true.
     */
    public static boolean isCellFresh(Context context, MTCellInfo mtCellInfo) {
        Object[] objArr = {context, mtCellInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4951464)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4951464)).booleanValue();
        }
        if (mtCellInfo == null) {
            return false;
        }
        boolean isStale = SystemClock.elapsedRealtime() - (mtCellInfo.nanoTimeStamp / 1000000) > ReporterConfig.getInstance(context).getCellValidTime();
        if (!isStale || !ReporterConfig.getInstance(context).isCellTimeFilterEnabled()) {
            return true;
        }
        return false;
    }
}
