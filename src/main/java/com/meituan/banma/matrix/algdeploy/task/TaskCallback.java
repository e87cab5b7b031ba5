/*
 * Lifecycle hooks for a ScriptTask: onPrepare when it starts, onSuccess or onFailure for its
 * outcome, and onComplete last. EmptyTaskCallback leaves onPrepare and onComplete empty, so
 * subclasses implement only onSuccess and onFailure.
 */
package com.meituan.banma.matrix.algdeploy.task;

import com.meituan.robust.ChangeQuickRedirect;

public interface TaskCallback {

    void onSuccess();

    void onFailure(Throwable error);

    void onComplete();

    void onPrepare();

    public static abstract class EmptyTaskCallback implements TaskCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.meituan.banma.matrix.algdeploy.task.TaskCallback
        public void onComplete() {
        }

        @Override // com.meituan.banma.matrix.algdeploy.task.TaskCallback
        public void onPrepare() {
        }
    }
}
