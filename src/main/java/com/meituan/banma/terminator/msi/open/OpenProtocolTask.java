/*
 * Runnable that carries one bmOpenRouter request across the thread hop from msiBmOpen; run hands
 * the captured instance, protocol, callback and flag to BmOpenImpl.dispatchProtocol.
 */
package com.meituan.banma.terminator.msi.open;

import com.meituan.msi.bean.MsiCallback;

public class OpenProtocolTask implements Runnable {
    public final BmOpenImpl impl;
    public final String protocol;
    public final MsiCallback msiCallback;
    public final boolean needResult;

    public OpenProtocolTask(BmOpenImpl impl, String protocol, MsiCallback msiCallback, boolean needResult) {
        this.impl = impl;
        this.protocol = protocol;
        this.msiCallback = msiCallback;
        this.needResult = needResult;
    }


    @Override
    public void run() {
        BmOpenImpl.dispatchProtocol(impl, protocol, msiCallback, needResult);
    }
}
