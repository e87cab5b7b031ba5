// Stand-in for the kernel network SDK (com.sankuai.meituan.kernel.net.WebSocketConfig): how a web socket factory
// is made; nothing in the app sets any of it.
package com.sankuai.meituan.kernel.net;

public class WebSocketConfig {
}
