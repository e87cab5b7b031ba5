// Stand-in for the Titans/KNB web container (com.dianping.titans.ui.TitleBar): a page's title bar as its host hands it out.
package com.dianping.titans.ui;

public interface TitleBar {
}
