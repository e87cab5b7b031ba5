// Stand-in for the Titans/KNB web container (com.dianping.titans.js.TitleBarJsHost): a page host with its own
// title bar icons.
package com.dianping.titans.js;

import com.dianping.titans.ui.TitleBarConfig;

public interface TitleBarJsHost extends JsHost {
    TitleBarConfig getTitleBarIconConfig();
}
