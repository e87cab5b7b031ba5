// Stand-in for the scan center SDK's scan settings (com.android.scancenter.scan.setting.ScanSetting),
// written from the app's calls: the Mobike BLE scanner interface only passes it on.
package com.android.scancenter.scan.setting;

public class ScanSetting {
}
