/*
 * Wraps one native Python execution context for running script text, script files and method
 * calls, injecting globals and registering Java interfaces. The static native create returns an
 * instance, and every native entry point receives its ptr and globals handles unchanged. Guarded
 * calls go through check(), which requires the interpreter to be initialized according to Python,
 * the executor not to be destroyed, and the call to come from the thread that ran the constructor.
 * terminate() is the one instance operation that skips check().
 */
package com.meituan.banma.matrix;

import android.support.annotation.Keep;

import com.meituan.banma.matrix.python.PyRuntimeException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * Kept from shrinking and renaming because the native create returns instances of this class and
 * its fields are read by name.
 */
@Keep
public class PyExecutor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public long ptr;

    /**
     * Second handle, passed alongside ptr to every native call and kept under its name in the same
     * way.
     */
    @Keep
    public long globals;

    /**
     * Thread that ran the constructor; check() rejects calls made from any other thread.
     */
    public Thread thread;
    /**
     * Set only after _destroy returns, so if the native destroy throws, the executor is still not
     * marked destroyed.
     */
    public boolean destroyed;

    public PyExecutor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11988789)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11988789);
            return;
        }
        thread = Thread.currentThread();
        destroyed = false;
    }

    // An executor may only be used while the interpreter is up, before destroy() and on its creating thread.
    private void check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 456636)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 456636);
            return;
        }
        // The order of the tests decides the message: an executor used after Python.finalizeEx
        // reports the interpreter error even if it was destroyed as well.
        if (!Python.isInitied()) {
            throw new PyRuntimeException("Invalid access: the PyInterpreter is not init!");
        }
        if (destroyed) {
            throw new PyRuntimeException("Invalid access: the PyExecutor has been destroyed!");
        }
        if (thread != Thread.currentThread()) {
            throw new PyRuntimeException("Invalid thread access: current thread is " + Thread.currentThread() + " while the PyExecutor was created on " + thread);
        }
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7733687)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7733687);
            return;
        }
        // check() runs first, so a second destroy throws the destroyed error instead of calling
        // _destroy again.
        check();
        _destroy(ptr, globals);
        destroyed = true;
    }

    public void terminate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15438088)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15438088);
            return;
        }
        // No check() here, so this runs from any thread and after destroy, without the readiness,
        // destroyed or thread tests.
        _terminate(ptr, globals);
    }

    public String execPy(String scriptText, String info) throws PyRuntimeException {
        if (PatchProxy.isSupport(new Object[]{scriptText, info}, this, changeQuickRedirect, 15356847)) {
            return (String) PatchProxy.accessDispatch(new Object[]{scriptText, info}, this, changeQuickRedirect, 15356847);
        }
        check();
        // info is forwarded untouched; Python.exec passes an empty string.
        return _execPy(ptr, globals, scriptText, info);
    }

    public void injectGlobalPyObject(String name, Object pyObject) throws PyRuntimeException {
        if (PatchProxy.isSupport(new Object[]{name, pyObject}, this, changeQuickRedirect, 905954)) {
            PatchProxy.accessDispatch(new Object[]{name, pyObject}, this, changeQuickRedirect, 905954);
            return;
        }
        check();
        _injectGlobalPyObject(ptr, globals, name, pyObject);
    }

    public String execPyFile(String rootPath, String fileName) throws PyRuntimeException {
        if (PatchProxy.isSupport(new Object[]{rootPath, fileName}, this, changeQuickRedirect, 10665435)) {
            return (String) PatchProxy.accessDispatch(new Object[]{rootPath, fileName}, this, changeQuickRedirect, 10665435);
        }
        check();
        // For example, rootPath scripts and fileName main.py give scripts/main.py on a platform
        // whose separator is a slash.
        String filePath = rootPath + File.separator + fileName;
        File script = new File(filePath);
        // A missing or unreadable file fails in Java with its absolute path, before any native
        // call.
        if (!script.exists() || !script.canRead()) {
            throw new PyRuntimeException("Invalid filePath: " + script.getAbsolutePath());
        }

        // rootPath is passed alongside the joined path, so native code receives both.
        return _execPyFile(ptr, globals, rootPath, filePath);
    }

    public Object invokeMethod(String target, String methodName, Object[] args) throws PyRuntimeException {
        if (PatchProxy.isSupport(new Object[]{target, methodName, args}, this, changeQuickRedirect, 570696)) {
            return PatchProxy.accessDispatch(new Object[]{target, methodName, args}, this, changeQuickRedirect, 570696);
        }
        check();
        // target is forwarded as the native moduleName argument.
        return _invokeMethod(ptr, globals, target, methodName, args);
    }

    public void addJavaInterface(PythonInterface iface) {
        if (PatchProxy.isSupport(new Object[]{iface}, this, changeQuickRedirect, 8120678)) {
            PatchProxy.accessDispatch(new Object[]{iface}, this, changeQuickRedirect, 8120678);
            return;
        }
        // check() comes before the null test, so a null interface passed from the wrong thread
        // reports the thread error.
        check();
        if (iface == null) {
            throw new PyRuntimeException("Python addJavaInterface IllegalStateException: interface is null");
        }
        _addInterface(ptr, globals, iface);
    }

    /**
     * Native factory; virtual receives the destroyOnRelease flag forwarded by Python.getExecutor.
     */
    @Keep
    public native static PyExecutor create(boolean virtual);

    public static PyExecutor create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5084887)) {
            return (PyExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5084887);
        }
        // The flag defaults to false.
        return PyExecutor.create(false);
    }

    @Keep
    private native void _addInterface(long ptr, long globals, PythonInterface iface);

    @Keep
    private native void _destroy(long ptr, long globals);

    @Keep
    private native void _terminate(long ptr, long globals);

    @Keep
    private native String _execPy(long ptr, long globals, String scriptText, String info) throws PyRuntimeException;

    @Keep
    private native Object _invokeMethod(long ptr, long globals, String moduleName, String methodName, Object[] args) throws PyRuntimeException;

    @Keep
    private native void _injectGlobalPyObject(long ptr, long globals, String name, Object object);

    @Keep
    private native String _execPyFile(long ptr, long globals, String rootPath, String filePath) throws PyRuntimeException;
}
