// Stand-in for the Daxiang IM SDK (com.sankuai.xm): the server environment the IM client connects to.
package com.sankuai.xm.network.setting;

public enum EnvType {
    ENV_RELEASE,
    ENV_STAGING,
    ENV_TEST
}
