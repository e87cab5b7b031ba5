// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
package com.meituan.android.privacy.interfaces;

import android.annotation.SuppressLint;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.Executor;

@SuppressLint("MissingPermission")
public class MtTelephonyManager {

    private final TelephonyManager manager;

    MtTelephonyManager(TelephonyManager manager) {
        this.manager = manager;
    }

    public String getNetworkOperator() {
        return manager.getNetworkOperator();
    }

    public int getNetworkType() {
        return manager.getNetworkType();
    }

    public List<CellInfo> getAllCellInfo() {
        return manager.getAllCellInfo();
    }

    @SuppressWarnings("deprecation")
    public CellLocation getCellLocation() {
        return manager.getCellLocation();
    }

    @SuppressWarnings("deprecation")
    public void listen(PhoneStateListener listener, int events) {
        manager.listen(listener, events);
    }

    public void requestCellInfoUpdate(Executor executor, TelephonyManager.CellInfoCallback callback) {
        manager.requestCellInfoUpdate(executor, callback);
    }
}
