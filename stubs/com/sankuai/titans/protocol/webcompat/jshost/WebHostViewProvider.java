// Stand-in for the Titans web container (com.sankuai.titans.protocol.webcompat.jshost.WebHostViewProvider): the views of a web host.
package com.sankuai.titans.protocol.webcompat.jshost;

import com.sankuai.titans.protocol.webcompat.WebCompatView;

public interface WebHostViewProvider {
    WebCompatView getWebCompatView();
}
