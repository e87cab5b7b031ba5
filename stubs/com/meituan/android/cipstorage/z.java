// Stand-in for the Meituan CIPS storage SDK, written from the app's calls.
// The SDK's storage mode handed to change listeners (name as the app calls it); the app reads
// none of its members.
package com.meituan.android.cipstorage;

public class z {
}
