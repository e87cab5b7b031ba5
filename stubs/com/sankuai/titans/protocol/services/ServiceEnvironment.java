// Stand-in for the Titans web container (com.sankuai.titans.protocol.services.ServiceEnvironment): a service of the service hub; no member is called.
package com.sankuai.titans.protocol.services;

public interface ServiceEnvironment {
}
