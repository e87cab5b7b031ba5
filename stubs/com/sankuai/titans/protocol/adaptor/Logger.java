// Stand-in for the Titans web container (com.sankuai.titans.protocol.adaptor.Logger): an adaptor's log; no member is called.
package com.sankuai.titans.protocol.adaptor;

public interface Logger {
}
