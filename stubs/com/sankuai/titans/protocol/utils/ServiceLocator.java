// Stand-in for the Titans web container (com.sankuai.titans.protocol.utils.ServiceLocator): where the
// container's service hub is found. This app starts no Titans container, so none is registered.
package com.sankuai.titans.protocol.utils;

import com.sankuai.titans.protocol.services.ServiceHub;

public class ServiceLocator {
    private static volatile ServiceHub services;

    public static ServiceHub getServices() {
        return services;
    }
}
