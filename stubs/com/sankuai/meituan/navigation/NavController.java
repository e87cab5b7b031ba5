// Stand-in for Meituan's navigation library's controller: opens a page by destination id.
package com.sankuai.meituan.navigation;

import android.os.Bundle;

public interface NavController {
    void navigate(int destinationId, Bundle args);
}
