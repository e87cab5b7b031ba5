/*
 * Callbacks for Python library installation: each stage's outcome, then the overall result.
 */
package com.meituan.banma.matrix.python;

public interface InstallListener {
    void onStageChanged(PythonLibInstaller.PythonLibType type, boolean success);
    void onResult(boolean success, String msg);
}
