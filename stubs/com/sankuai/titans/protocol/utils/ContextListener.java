// Stand-in for the Titans web container (com.sankuai.titans.protocol.utils.ContextListener): a listener of a page context; no member is called.
package com.sankuai.titans.protocol.utils;

public interface ContextListener {
}
