// Stand-in for the Titans/KNB web container: a service the container asks its environment for.
package com.sankuai.titans.protocol.services;

public interface c {
}
