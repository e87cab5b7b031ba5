// Stand-in for the kernel net module (com.sankuai.meituan.kernel.net.msi.MsiClient): the MSI network client a
// net config carries; no member is called.
package com.sankuai.meituan.kernel.net.msi;

public interface MsiClient {
}
