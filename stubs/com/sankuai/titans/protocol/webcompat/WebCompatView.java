// Stand-in for the Titans web container (com.sankuai.titans.protocol.webcompat.WebCompatView): the web view a page runs in; no member is called.
package com.sankuai.titans.protocol.webcompat;

public interface WebCompatView {
}
