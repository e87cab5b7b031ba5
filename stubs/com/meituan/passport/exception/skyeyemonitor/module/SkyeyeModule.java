// Stand-in for the sign-in SDK's sky-eye monitor module type
// (com.meituan.passport.exception.skyeyemonitor.module.SkyeyeModule), written from the modules in
// the tree: each module names the biz it reports under.
package com.meituan.passport.exception.skyeyemonitor.module;

public interface SkyeyeModule {
    String getBizName();
}
