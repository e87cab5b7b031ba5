// Stand-in for the edfu QR scan SDK: the torch of a scan view's camera.
package com.meituan.android.edfu.mbar.camera.decode.impl;

public class TorchController {
    private boolean open;

    public boolean isTorchOpen() {
        return open;
    }

    public void setTorchOpen(boolean open) {
        this.open = open;
    }
}
