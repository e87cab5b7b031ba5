// Stand-in for the Titans web container (com.sankuai.titans.protocol.jsbridge.BaseResultHandler): what a
// bridge call's answer passes through; by default a result is passed on as it is and any non-null one is valid.
package com.sankuai.titans.protocol.jsbridge;

public abstract class BaseResultHandler {
    public void onResult(Object result) {
    }

    public void onFailure(Object error) {
    }

    public Object convertResult(Object object) {
        return object;
    }

    public boolean validate(Object object) {
        return object != null;
    }
}
