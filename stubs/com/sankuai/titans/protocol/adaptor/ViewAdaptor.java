// Stand-in for the Titans web container (com.sankuai.titans.protocol.adaptor.ViewAdaptor): the views a page is built with; no member is called.
package com.sankuai.titans.protocol.adaptor;

public interface ViewAdaptor {
}
