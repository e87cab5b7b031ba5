/*
 * Declares the Room operations on the iot_data table: inserting one or many rows, deleting given
 * rows or rows older than a time, and reading status-0 rows of chosen links.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;

import java.util.List;

@Dao
public interface DataDao {

    @Insert
    long insert(DataEntity e);

    @Insert
    long[] insertAll(DataEntity[] entities);

    @Delete
    int deleteEntities(List<DataEntity> list);

    @Query("DELETE FROM iot_data WHERE time < :time")
    int deleteBefore(long time);

    /**
     * Returns the newest rows first, and at most limit of them.
     */
    @Query("SELECT * FROM iot_data WHERE status = 0 AND linkId in (:linkIds) ORDER BY time DESC LIMIT :limit")
    List<DataEntity> findUnsentByLinkIds(Long[] linkIds, int limit);
}
