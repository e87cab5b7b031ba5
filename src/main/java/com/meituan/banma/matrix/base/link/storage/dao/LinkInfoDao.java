/*
 * Declares the Room operations on the LinkInfo table: insert, update by id, and lookups by type
 * and relative URL, by id, or of every row.
 */
package com.meituan.banma.matrix.base.link.storage.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;

import java.util.List;

@Dao
public interface LinkInfoDao {

    @Insert
    long insert(LinkInfo linkInfo);

    @Update
    void update(LinkInfo linkInfo);

    /**
     * Both values must match exactly, and a null argument matches no row.
     */
    @Query("select * from linkinfo where linkType =:type AND relativeUrl = :path")
    LinkInfo findByTypeAndUrl(String type, String path);

    @Query("select * from linkinfo where id = :id")
    LinkInfo findById(long id);

    @Query("select * from linkinfo")
    List<LinkInfo> findAll();

}
