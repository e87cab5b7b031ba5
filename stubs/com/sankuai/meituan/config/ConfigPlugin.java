// Stand-in for the Meituan config SDK's passport plugin (the SDK's own settings handed to the
// sign-in SDK in a sub process). It carries no settings here.
package com.sankuai.meituan.config;

public class ConfigPlugin {
}
