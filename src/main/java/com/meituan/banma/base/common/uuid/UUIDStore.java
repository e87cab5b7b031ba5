/*
 * Storage hook: UUIDInitializer uses fetch and persist, and UUIDProvider uses load and save.
 */
package com.meituan.banma.base.common.uuid;

public interface UUIDStore {
    String fetch();

    String load();

    void persist(String uuid);

    void save(String uuid);
}
