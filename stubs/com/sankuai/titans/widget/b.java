// Stand-in for the Titans media picker widget (com.sankuai.titans.widget, shipped with shrunk names): the
// selection callback, given the chosen paths/URIs and a result code.
package com.sankuai.titans.widget;

import java.util.ArrayList;

public interface b {
    void a(ArrayList<String> selected, int code);
}
