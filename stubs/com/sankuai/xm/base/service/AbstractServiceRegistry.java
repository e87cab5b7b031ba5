// Stand-in for the Daxiang IM SDK (com.sankuai.xm), written from the app's calls: a registry of services; registerServices
// puts each type's creator into the ServiceManager table.
package com.sankuai.xm.base.service;

public abstract class AbstractServiceRegistry {
    public abstract void registerServices();

    protected <T> void register(Class<? super T> type, ServiceCreator<T> creator) {
        ServiceManager.CREATORS.put(type, creator);
    }

    public abstract static class ServiceCreator<T> {
        /** Whether the service can be had now (always, unless a creator says otherwise). */
        public boolean isAvailable() {
            return true;
        }

        public abstract T create();
    }
}
