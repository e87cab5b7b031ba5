/*
 * Appends encrypted text records to timestamp-named files in one of three per-process storage
 * directories, chosen by dirType 0, 1 or 2. storeResult holds currentLock while it resolves the
 * directory, picks a file through findLatestFile, and asks isNeedNewRecordFile whether to start a
 * new one. Each new file is named with the current epoch milliseconds, so later code can parse
 * names as longs to order files, compare days and prune old ones. The item count is a
 * SharedPreferences value shared by all three directories, and the last file written for each type
 * is cached in static volatile fields.
 */
package com.meituan.android.common.locate.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.ab;
import com.meituan.android.cipstorage.StorageConfig;
import com.meituan.android.common.locate.log.utils.FileUtils;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.android.common.locate.util.CIPStorageCenterFileAdapter;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.MTDateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.LocationCollector;

import java.io.File;
import java.io.IOException;

public class LocalLogRepo {

    public static final String TAG = "Alog Local";
    /**
     * Root subdirectory names for the three dirTypes: 0 uses LOG_STORE_DIR, 1 uses LOG_STORE_BLE
     * and 2 uses LOG_STORE_AL.
     */
    public static final String LOG_STORE_DIR = "locate_Alog_dir";
    public static final String LOG_STORE_BLE = "locate_Alog_bles_dir";
    public static final String LOG_STORE_AL = "locate_Alog_als_dir";

    /**
     * When a method's PatchProxy.isSupport check passes, the call goes to
     * PatchProxy.accessDispatch with this field and a fixed method id, and the method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Most recent file written for each dirType. Each is set after a successful append and checked
     * first by findLatestFile, so the directory is not listed on every write while that file still
     * exists.
     */
    public static volatile File lastWriteFile2Locate = null;
    public static volatile File lastWriteFile2Ble = null;
    public static volatile File lastWriteFile2AL = null;

    /**
     * Guards the whole write path in storeResult, so choosing, creating, pruning and appending to
     * a file happen as one step across all dirTypes in this process.
     */
    public static Object currentLock = new Object();

    /**
     * 获取写入定位用的目录
     *
     * @param context 上下文
     * @return 写入目标文件夹（以进程名区分）
     */
    public static File getStoreParentDirObj2Locate(Context context) {
        // Every method here starts the same way: if PatchProxy reports support, the dispatched
        // result replaces the body.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 12199964)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 12199964);
        }
        String storeKey = CIPStorageCenterFileAdapter.CHANNEL;
        // The path is the locate root plus the dir-safe process name, which keeps each process's
        // records in its own subdirectory.
        String subDirName = LOG_STORE_DIR + "/ " + ProcessInfoProvider.getInstance(context).getDirSafeProcessName() + "/";

        ab.a(LocationCollector.getMyContext(), storeKey, StorageConfig.DEFAULT, subDirName);
        // The File comes from CIPStorageCenter under the CIPStorageCenterFileAdapter channel with
        // the default storage config. The directory may not exist yet, so storeResult creates it
        // with mkdirs when needed.
        return CIPStorageCenter.requestFilePath(context, storeKey, subDirName, StorageConfig.DEFAULT);
    }

    /**
     * 获取写入BLE数据用的目录
     *
     * @param context 上下文
     * @return 写入目标文件夹(以进程名来区分)
     */
    public static File getStoreParentDirObj2Ble(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13614259)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13614259);
        }
        String storeKey = CIPStorageCenterFileAdapter.CHANNEL;
        // Built the same way as the locate directory, but under the BLE root.
        String subDirName = LOG_STORE_BLE + "/ " + ProcessInfoProvider.getInstance(context).getDirSafeProcessName() + "/";
        ab.a(LocationCollector.getMyContext(), storeKey, StorageConfig.DEFAULT, subDirName);

        return CIPStorageCenter.requestFilePath(context, storeKey, subDirName, StorageConfig.DEFAULT);
    }

    /**
     * 获取写入AL数据用的目录
     *
     * @param context 上下文
     * @return 写入目标文件夹(以进程名来区分)
     */
    public static File getStoreParentDirObj2AL(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9571755)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9571755);
        }
        String storeKey = CIPStorageCenterFileAdapter.CHANNEL;
        // Built the same way under the AL root. keepLimitNumFile resolves the path again through
        // these same three methods.
        String subDirName = LOG_STORE_AL + "/ " + ProcessInfoProvider.getInstance(context).getDirSafeProcessName() + "/";
        ab.a(LocationCollector.getMyContext(), storeKey, StorageConfig.DEFAULT, subDirName);
        return CIPStorageCenter.requestFilePath(context, storeKey, subDirName, StorageConfig.DEFAULT);
    }

    /**
     * dirType selects the target: 0 for locate, 1 for BLE, 2 for AL. Null or empty content returns
     * before the lock is taken, so nothing is created or counted.
     */
    public static void storeResult(Context context, String content, int dirType) {
        if (PatchProxy.isSupport(new Object[]{context, content, new Integer(dirType)}, null, changeQuickRedirect, 10465618)) {
            PatchProxy.accessDispatch(new Object[]{context, content, dirType}, null, changeQuickRedirect, 10465618);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            LogUtils.d("content is empty!,not write");
            return;
        }

        synchronized (currentLock) {

            File parentFileDirObj;
            switch (dirType) {
                case 0:
                    parentFileDirObj = getStoreParentDirObj2Locate(context);
                    LogUtils.d("locate dir : " + parentFileDirObj.getAbsolutePath());
                    break;

                case 1:
                    parentFileDirObj = getStoreParentDirObj2Ble(context);
                    LogUtils.d("bles dir : " + parentFileDirObj.getAbsolutePath());
                    break;

                case 2:
                    parentFileDirObj = getStoreParentDirObj2AL(context);
                    LogUtils.d("ALs dir : " + parentFileDirObj.getAbsolutePath());
                    break;
                default:
                    parentFileDirObj = null;
                    break;
            }

            // The directory is created if it is missing. If it still does not exist afterwards,
            // for example because mkdirs failed, the method returns without writing.
            if (!(parentFileDirObj.exists() && parentFileDirObj.isDirectory())) {
                parentFileDirObj.mkdirs();
            }

            if (!(parentFileDirObj.exists())) {
                return;
            }


            // The candidate is the cached last file for this type, or else the file with the
            // newest numeric name in the directory. It is null when the directory is empty.
            File currentWriteFileObj = findLatestFile(parentFileDirObj, dirType);
            // On roll-over the counter is reset before the file exists. Pruning runs right after
            // creation, so the new file counts toward maxLocalResultFileCount.
            if (isNeedNewRecordFile(context, currentWriteFileObj)) {
                //新建文件
                FileItemCounter.resetCount(context);
                // The name is System.currentTimeMillis as a decimal string. isNeedNewRecordFile,
                // findLatestFile and findOldFiles parse it back with Long.
                currentWriteFileObj = new File(parentFileDirObj, String.valueOf(System.currentTimeMillis()));
                try {
                    currentWriteFileObj.createNewFile();
                    //保证文件个数
                    keepLimitNumFile(context, dirType);
                    LogUtils.d("create new file:" + currentWriteFileObj.getName() + " ok");
                } catch (IOException e) {
                    LogUtils.d("create new file:" + currentWriteFileObj.getName() + " failed.so write in failed");
                    // If creation fails, nothing is written and the counter stays at its reset
                    // value.
                    return;
                }
            }
            //写数据
            byte[] bytes = FileUtils.encryptStr(content);
            if (bytes == null) {
                return;
            }

            // The third argument true makes this an append. The shared counter is bumped
            // afterwards. Example: after a reset to 1 the first append raises it to 2, so with
            // maxItemNumInOneFile set to N a file rolls over once it holds N-1 items.
            FileUtils.writeFile(currentWriteFileObj, bytes, true);
            LogUtils.d("write result to" + currentWriteFileObj.getName() + "OK,size:" + content.length());
            FileItemCounter.increaseCount(context);

            // Remembering this file lets the next call skip the directory scan.
            switch (dirType) {
                case 0:
                    lastWriteFile2Locate = currentWriteFileObj;
                    LogUtils.d("alog last locate file update");
                    break;

                case 1:
                    lastWriteFile2Ble = currentWriteFileObj;
                    LogUtils.d("alog last ble file update");
                    break;
                case 2:
                    lastWriteFile2AL = currentWriteFileObj;
                    LogUtils.d("alog last locate file update");
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Decides roll-over with checks in this order: null context or file, item count at the limit,
     * file no longer present, size over singleFileMaxSize, or a name whose timestamp falls on a
     * different day from now. A name that cannot be parsed is only logged, and the file is kept.
     */
    private static boolean isNeedNewRecordFile(Context context, File currentWriteFileObj) {
        if (PatchProxy.isSupport(new Object[]{context, currentWriteFileObj}, null, changeQuickRedirect, 2223364)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, currentWriteFileObj}, null, changeQuickRedirect, 2223364);
        }

        if (context == null) {
            return true;
        }

        if (currentWriteFileObj == null) {
            return true;
        }

        //一个文件中的item个数达到上限
        if (FileItemCounter.getCount(context) >= ALogStrategy.maxItemNumInOneFile) {
            return true;
        }

        if (!currentWriteFileObj.exists()) {
            return true;
        }

        //文件大小超过上限
        if (currentWriteFileObj.exists() && currentWriteFileObj.length() > ALogStrategy.singleFileMaxSize) {
            return true;
        }

        //根据文件名(系统日期)判定是否需要创建新文件
        try {
            // The name holds the creation time in milliseconds. The first write after
            // MTDateUtils.isSameDay stops matching today therefore starts a fresh file.
            if (!MTDateUtils.isSameDay(Long.parseLong(currentWriteFileObj.getName()), System.currentTimeMillis())) {
                return true;
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        return false;
    }

    /**
     * Returns the file to append to: the cached last file for dirType if it still exists,
     * otherwise the file in directoryObj with the largest numeric name.
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File findLatestFile(File directoryObj, int dirType) {
        if (PatchProxy.isSupport(new Object[]{directoryObj, new Integer(dirType)}, null, changeQuickRedirect, 1164520)) {
            return (File) PatchProxy.accessDispatch(new Object[]{directoryObj, dirType}, null, changeQuickRedirect, 1164520);
        }
        //检查当前lastFile 是否存在
        switch (dirType) {
            case 0:

                if (lastWriteFile2Locate != null && lastWriteFile2Locate.exists()) {
                    LogUtils.d("locate file lastWriteFile2Locate");
                    return lastWriteFile2Locate;
                }
                break;

            case 1:
                if (lastWriteFile2Ble != null && lastWriteFile2Ble.exists()) {
                    LogUtils.d("ble file lastWriteFile2Ble");
                    return lastWriteFile2Ble;
                }
                break;

            case 2:
                if (lastWriteFile2AL != null && lastWriteFile2AL.exists()) {
                    LogUtils.d("ble file lastWriteFile2AL");
                    return lastWriteFile2AL;
                }
                break;

            default:
                break;
        }

        //改用最大的文件名（根据系统当前时间而定）
        File latestFile = null;
        long latestFileName = 0;

        // An empty or unlistable directory gives null, which makes isNeedNewRecordFile ask for a
        // new file.
        File[] files = directoryObj.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }

        for (File file : files) {
            try {
                // Example: names 100, 300 and 200 leave 300 as the result. A name such as abc
                // throws; it is logged, deleted through checkAndCleanAbnormalFileName, and the
                // scan continues.
                if (Long.valueOf(file.getName()) > latestFileName) {
                    latestFile = file;
                    latestFileName = Long.valueOf(file.getName());
                }
            } catch (NumberFormatException e) {
                LogUtils.log(e);
                checkAndCleanAbnormalFileName(new File[]{file});
            }
        }
        return latestFile;
    }

    /**
     * Prunes the directory for dirType in two passes. The first deletes files that
     * FileUtils.fileInPeriod rejects for the cutoff below. The second runs only if more than
     * maxLocalResultFileCount files remain, and deletes the excess with the smallest names.
     */
    private static void keepLimitNumFile(Context context, int dirType) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(dirType)}, null, changeQuickRedirect, 10935880)) {
            PatchProxy.accessDispatch(new Object[]{context, dirType}, null, changeQuickRedirect, 10935880);
            return;
        }

        File parentFileDirObj;
        switch (dirType) {
            case 0:
                parentFileDirObj = getStoreParentDirObj2Locate(context);
                break;

            case 1:
                parentFileDirObj = getStoreParentDirObj2Ble(context);
                break;

            case 2:
                parentFileDirObj = getStoreParentDirObj2AL(context);
                break;
            default:
                parentFileDirObj = null;
                break;
        }

        if (parentFileDirObj == null) {
            return;
        }
        if (!(parentFileDirObj.exists())) {
            return;
        }
        File[] files = parentFileDirObj.listFiles();
        if (files == null) {
            return;
        }

        //删除过期文件
        long expiredTime = System.currentTimeMillis() - 1814400000L;
        int validNum = files.length;

        for (File file : files) {
            if (file == null) {
                continue;
            }
            if (!FileUtils.fileInPeriod(file, expiredTime)) {
                //过期文件 -> 删除
                file.delete();
                validNum--;
            }
        }

        // The directory is listed again, so the count reflects what the expiry pass actually
        // removed.
        files = parentFileDirObj.listFiles();
        if (files == null) {
            return;
        }
        validNum = files.length;
        if (validNum <= ALogStrategy.maxLocalResultFileCount) {
            return;
        }

        //删除超量文件
        int excessNum = validNum - ALogStrategy.maxLocalResultFileCount;
        File[] oldFiles = null;

        try {
            // A non-numeric name makes findOldFiles throw NumberFormatException. Those files are
            // then deleted, and the excess removal waits for a later call.
            oldFiles = findOldFiles(files, excessNum);
        } catch (NumberFormatException e) {
            checkAndCleanAbnormalFileName(files);
        } catch (Throwable throwable) {
            LogUtils.log(throwable);
        }

        if ((oldFiles == null) || (oldFiles.length == 0)) {
            return;
        }
        FileUtils.deleteFile(oldFiles);
    }

    /**
     * 清理文件名不规范的文件
     */
    private static void checkAndCleanAbnormalFileName(File[] files) {
        if (PatchProxy.isSupport(new Object[]{files}, null, changeQuickRedirect, 5144599)) {
            PatchProxy.accessDispatch(new Object[]{files}, null, changeQuickRedirect, 5144599);
            return;
        }
        // Each existing file whose name does not parse as a long is deleted. Other failures are
        // logged and the loop moves on to the next file.
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            try {
                Long.valueOf(file.getName());
            } catch (NumberFormatException e) {
                file.delete();
            } catch (Throwable throwable) {
                LogUtils.log(throwable);
            }
        }
    }

    /**
     * A partial selection sort moves the deleteFileNum smallest numeric names to the front of
     * fileArr in ascending order. It reorders the caller's array and returns those leading
     * references. It makes about deleteFileNum times length comparisons, and any non-numeric name
     * throws NumberFormatException to the caller.
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File[] findOldFiles(File[] fileArr, int deleteFileNum) {
        if (PatchProxy.isSupport(new Object[]{fileArr, new Integer(deleteFileNum)}, null, changeQuickRedirect, 16561043)) {
            return (File[]) PatchProxy.accessDispatch(new Object[]{fileArr, deleteFileNum}, null, changeQuickRedirect, 16561043);
        }

        //从前数deleteFileNum个最小项（最旧的文件），并且进行排序
        for (int i = 0; i < deleteFileNum; i++) {
            for (int j = i + 1; j < fileArr.length; j++) {
                if (Long.valueOf(fileArr[j].getName()) < Long.valueOf(fileArr[i].getName())) {
                    File temp = fileArr[j];
                    fileArr[j] = fileArr[i];
                    fileArr[i] = temp;
                }
            }
        }
        //进行截取
        File[] result = new File[deleteFileNum];
        for (int i = 0; i < deleteFileNum; i++) {
            result[i] = fileArr[i];
        }
        return result;
    }

    /**
     * 用于记录一个文件中的item数量
     */
    private static class FileItemCounter {
        /**
         * Item count for the current record file, stored under this key in ConfigCenter's
         * SharedPreferences. A single value serves all three dirTypes.
         */
        public static final String SHARF_KEY_ITEM_NUM_IN_ONE_FILE = "alog_item_count";
        public static ChangeQuickRedirect changeQuickRedirect;

        public FileItemCounter() {
        }

        public static void increaseCount(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6939555)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6939555);
                return;
            }
            SharedPreferences sharedPreferences = ConfigCenter.getSharePreference();
            // A missing key reads as 1, the same value resetCount writes, so counting always
            // starts from 1.
            int count = sharedPreferences.getInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, 1);
            count++;
            // apply persists asynchronously but updates the in-memory value at once, so the next
            // getCount already sees the new number.
            sharedPreferences.edit().putInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, count).apply();
        }

        public static int getCount(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14792693)) {
                return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14792693);
            }
            return ConfigCenter.getSharePreference().getInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, 1);
        }

        private static void resetCount(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9701370)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9701370);
                return;
            }
            // storeResult calls this only when isNeedNewRecordFile has asked for a new file, just
            // before that file is created.
            ConfigCenter.getSharePreference().edit().putInt(SHARF_KEY_ITEM_NUM_IN_ONE_FILE, 1).apply();
        }
    }

}
