/*
 * Captures one activity result, meaning the request code, the result code and the result Intent,
 * together with the ContainerController that should handle it. Running it replays all three
 * through ContainerController.doActivityResult, so the result can be handled later.
 */
package com.meituan.mmp.lib;

import android.content.Intent;

public final class ContainerResultTask implements Runnable {

    public final ContainerController controller;
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    /**
     * The values are stored as given and passed unchanged, in this order, to doActivityResult.
     */
    private ContainerResultTask(ContainerController controller, int requestCode, int resultCode, Intent data) {
        this.controller = controller;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public static Runnable create(ContainerController controller, int requestCode, int resultCode, Intent data) {
        return new ContainerResultTask(controller, requestCode, resultCode, data);
    }

    @Override
    public void run() {
        ContainerController.doActivityResult(this.controller, this.requestCode, this.resultCode, this.data);
    }
}
