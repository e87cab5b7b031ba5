// Stand-in for the MSC mini-program container SDK: the listener a page registers for container events.
package com.meituan.msc.common.lib;

public interface MscEventListener {
}
