// Stand-in for the Titans web container (com.sankuai.titans.protocol.services.ServiceStorage): a service of the service hub; no member is called.
package com.sankuai.titans.protocol.services;

public interface ServiceStorage {
}
