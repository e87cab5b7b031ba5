// Stand-in for the CAT monitor SDK's custom-metric reporter (com.dianping.monitor.impl.l, shrunk
// name), written from the app's calls: metric values and tags are added by key.
package com.dianping.monitor.impl;

import java.util.List;

public interface l {
    void a(String key, List<Float> values);

    void a(String key, String tag);
}
