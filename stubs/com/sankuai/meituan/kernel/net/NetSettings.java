// Stand-in for the kernel network SDK (com.sankuai.meituan.kernel.net.NetSettings): the factory's settings; none
// are read here.
package com.sankuai.meituan.kernel.net;

public class NetSettings {
}
