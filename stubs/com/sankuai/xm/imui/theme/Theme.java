// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: a session screen theme.
package com.sankuai.xm.imui.theme;

public class Theme {
}
