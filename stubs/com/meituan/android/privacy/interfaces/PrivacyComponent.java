// Stand-in for the Meituan privacy SDK (privacy-checked wrappers over Android system services),
// written from the app's calls.
// The app only names this type (as a cache's value type) and calls none of its members.
package com.meituan.android.privacy.interfaces;

public class PrivacyComponent {
}
