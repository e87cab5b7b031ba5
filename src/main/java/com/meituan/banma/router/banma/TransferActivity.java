/*
 * Forwards the string in the transfer_protocol extra to BanmaRouter.jump and closes right away.
 * onCreate drops the title bar, then dispatchTransferProtocol routes the protocol and calls
 * finish.
 */
package com.meituan.banma.router.banma;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import com.meituan.banma.router.base.BanmaRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TransferActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call goes to it and the
        // normal body, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4886147)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4886147);
            return;
        }
        // requestWindowFeature must run before any content is set on the window, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        dispatchTransferProtocol();
    }

    /**
     * 分发中转协议
     */
    private void dispatchTransferProtocol(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7675693)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7675693);
            return;
        }
        String transferProtocol = getIntent().getStringExtra("transfer_protocol");
        //分发到对应协议
        BanmaRouter.jump(transferProtocol);
        finish();
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
