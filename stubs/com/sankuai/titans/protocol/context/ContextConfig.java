// Stand-in for the Titans web container (com.sankuai.titans.protocol.context.ContextConfig): a page context's config; no member is called.
package com.sankuai.titans.protocol.context;

public interface ContextConfig {
}
