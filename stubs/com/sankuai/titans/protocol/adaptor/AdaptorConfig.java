// Stand-in for the Titans web container (com.sankuai.titans.protocol.adaptor.AdaptorConfig): an adaptor's config; no member is called.
package com.sankuai.titans.protocol.adaptor;

public interface AdaptorConfig {
}
