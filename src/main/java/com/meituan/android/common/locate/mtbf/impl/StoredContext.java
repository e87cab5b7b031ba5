/*
 * Persists one crash record through a StoredCIPFile, which insertStrategy must supply before
 * doStrategy runs. doStrategy opens or creates the named file, appends the record and returns
 * true, or returns false when no file could be obtained.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.StrategyContext;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;

public class StoredContext implements StrategyContext<StoredCIPFile> {

    public static final String TAG = "StoredContext>";
    public String mFileName;
    public StringBuilder mCrashData;
    public StoredCIPFile mStoredDevice;

    public StoredContext(String fileName, StringBuilder crashData) {
        mFileName = fileName;
        mCrashData = crashData;
    }

    @Override
    public boolean doStrategy() {
        if (mStoredDevice == null) {
            return false;
        }

        File file = mStoredDevice.createNewFile(mFileName);
        if (file != null) {
            mStoredDevice.write(file, mCrashData);
            return true;
        }
        // A store that is still available but gave no file is taken to mean the file-count limit
        // was reached.
        if (mStoredDevice.isAvailable()) {
            LogUtils.d(TAG + "crash file number has reached limit");
        } else {
            LogUtils.d(TAG + "failed to access stored device");
        }
        return false;
    }

    @Override
    public void insertStrategy(StoredCIPFile strategy) {
        mStoredDevice = strategy;
    }
}
