// Stand-in for the device-fingerprint SDK's provider of the app's identity fields.
package com.meituan.android.common.dfingerprint;

public interface DFPInfoProvider {
    String source();

    String dpid();

    String getUUID();

    String getMagicNumber();

    String business();

    String getChannel();

    String optional();

    String getPushToken();
}
