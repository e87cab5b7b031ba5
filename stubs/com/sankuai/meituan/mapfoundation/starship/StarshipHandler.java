// Stand-in for the map foundation Starship SDK (com.sankuai.meituan.mapfoundation.starship.StarshipHandler): what
// may rewrite a request and its response; it proceeds along the chain.
package com.sankuai.meituan.mapfoundation.starship;

import java.io.IOException;

public interface StarshipHandler {
    interface Chain {
        RequestData getRequestData();

        ResponseData proceed(RequestData data) throws IOException;
    }

    ResponseData handle(Chain chain) throws IOException;
}
