// Stand-in for the Daxiang IM UI SDK (com.sankuai.xm.imui), written from the app's calls: an adapter that also serves the dialog-mode screen.
package com.sankuai.xm.imui.common.adapter;

public interface DialogModeSupportable {
}
