// Stand-in for the pre-download SDK (com.sankuai.meituan.ipredownload.IPreDownload): a module's pre-download hook, listed in the ServiceLoader table.
package com.sankuai.meituan.ipredownload;

public interface IPreDownload {
}
