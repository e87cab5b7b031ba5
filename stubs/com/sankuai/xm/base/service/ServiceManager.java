// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: the service table the service
// registries fill (AbstractServiceRegistry.register); a service is made once, on the first getService while available.
package com.sankuai.xm.base.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    static final Map<Class<?>, AbstractServiceRegistry.ServiceCreator<?>> CREATORS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    /** The service of this type, or null when none is registered or its creator says it is not available. */
    public static synchronized <T> T getService(Class<T> type) {
        AbstractServiceRegistry.ServiceCreator<?> creator = CREATORS.get(type);
        if (creator == null || !creator.isAvailable()) {
            return null;
        }
        Object service = SERVICES.get(type);
        if (service == null) {
            service = creator.create();
            SERVICES.put(type, service);
        }
        return type.cast(service);
    }
}
