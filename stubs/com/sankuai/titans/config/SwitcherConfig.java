// Stand-in for the Titans web container (com.sankuai.titans.config.SwitcherConfig): a section of the Horn WebView config; no field is read.
package com.sankuai.titans.config;

public class SwitcherConfig {
}
