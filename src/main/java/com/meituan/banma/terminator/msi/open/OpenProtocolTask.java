package com.meituan.banma.terminator.msi.open;

import com.meituan.msi.bean.MsiCallback;

public class OpenProtocolTask implements Runnable {
    public final BmOpenImpl impl;
    public final String protocol;
    public final MsiCallback msiCallback;
    public final boolean needResult;

    public OpenProtocolTask(BmOpenImpl i, String p, MsiCallback m, boolean n) {
        impl = i;
        protocol = p;
        msiCallback = m;
        needResult = n;
    }


    @Override
    public void run() {
        BmOpenImpl.dispatchProtocol(impl, protocol, msiCallback, needResult);
    }
}
