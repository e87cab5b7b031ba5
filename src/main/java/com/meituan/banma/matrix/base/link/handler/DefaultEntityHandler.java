/*
 * Stores one data record for a link and reports where it went. The link is registered with
 * LinkReporter and its id is stamped on the record. A real-time link's record goes to LinkStorage
 * and reporting is suspended. Any other record is inserted into the database as a cached copy, and
 * its row id is returned.
 */
package com.meituan.banma.matrix.base.link.handler;

import android.database.sqlite.SQLiteDiskIOException;

import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.base.link.storage.IotDatabase;
import com.meituan.banma.matrix.base.link.storage.LinkStorage;
import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;
import com.meituan.banma.matrix.base.log.Logger2;

/**
 * 默认数据库存储处理器
 */

public class DefaultEntityHandler implements EntityHandler {

    public static String TAG = "DefaultHandler";


    @Override
    public long save(DataEntity dataEntity, LinkInfo linkInfo) {
        // With no link the record is neither stamped nor stored.
        if (linkInfo == null) {
            return -1;
        }
        LinkReporter.getInstance().addLink(linkInfo);
        dataEntity.setLinkId(linkInfo.getId());
        if (linkInfo.isRealTime()) {
            LinkStorage.getInstance().save(dataEntity);
            LinkReporter.getInstance().suspend();
            // -1 here also follows a successful save, so it does not mean failure on this path.
            return -1;
        }
        long rowId = -1;
        try {
            // The database gets the DataEntity.cacheEntity copy, not dataEntity itself; rowId
            // stays -1 if any error is caught below.
            rowId = IotDatabase.getInstance().getDataDao().insert(DataEntity.cacheEntity(dataEntity));
        } catch (SQLiteDiskIOException e) {
            Logger2.errorWithStack(TAG, e);
        } catch (IllegalStateException e) {
            Logger2.errorWithStack(TAG, e);
            Logger2.debug(TAG, "IllegalStateException DB Status: " + IotDatabase.getInstance().isOpen());
            // The open state is logged before the shared database instance is reset.
            IotDatabase.resetInstance();
        } catch (Throwable throwable) {
            Logger2.errorWithStack(TAG, throwable);
        }
        return rowId;
    }
}
