// Stand-in for the Titans web container (com.sankuai.titans.protocol.webcompat.jshost.JsHost): the new-protocol page host; no member is called.
package com.sankuai.titans.protocol.webcompat.jshost;

public interface JsHost {
}
