// Stand-in for the MMP mini-program engine SDK: a provider that makes one ApiFunction per call.
package com.meituan.mmp.lib.api;

public interface e {
    ApiFunction a();
}
