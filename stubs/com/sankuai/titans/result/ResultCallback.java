// Stand-in for the Titans result SDK (com.sankuai.titans.result.ResultCallback): the answer of a picked result.
package com.sankuai.titans.result;

public interface ResultCallback {
    void onResult(String path);

    void onCancel();
}
