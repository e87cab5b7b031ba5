// Stand-in for the scan center SDK's scan callback (com.android.scancenter.scan.callback.c, shrunk
// name), written from the app's calls: the Mobike BLE scanner interface only passes it on.
package com.android.scancenter.scan.callback;

public interface c {
}
