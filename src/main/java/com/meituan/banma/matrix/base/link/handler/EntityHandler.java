/*
 * Persists one record for a link and returns a database row id, or -1.
 */
package com.meituan.banma.matrix.base.link.handler;

import com.meituan.banma.matrix.base.link.storage.entity.DataEntity;
import com.meituan.banma.matrix.base.link.storage.entity.LinkInfo;

/**
 * 实体数据处理器
 */

public interface EntityHandler {

    long save(DataEntity dataEntity, LinkInfo linkInfo);

}
