// Stand-in for the Titans web container (com.sankuai.titans.protocol.webcompat.elements.LayoutFactory): a page-element service; no member is called.
package com.sankuai.titans.protocol.webcompat.elements;

public interface LayoutFactory {
}
