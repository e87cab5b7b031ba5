// Stand-in for WMRouter's completion listener (com.sankuai.waimai.router.core.e).
package com.sankuai.waimai.router.core;

public interface e {
    /** success */
    void a(j request);

    /** error with a result code (404 not found, 500 failed) */
    void a(j request, int code);
}
