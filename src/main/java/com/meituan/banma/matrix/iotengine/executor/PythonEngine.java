/*
 * Runs Python scripts for the IoT engine behind the JsEngine contract, on top of a shared Python
 * instance and one PyExecutor. init binds to that instance and executor on the calling thread,
 * creates an expression runtime and registers a fixed set of Java bridge functions. Each function
 * is wrapped as a PythonInterface and added either to the shared Python instance (global) or only
 * to this executor, and is also registered by name in the runtime. Every exec or invoke call first
 * passes the Python switch, then an initialized, not-destroyed and same-thread check, and returns
 * null when a gate fails. destroy tears down the executor once, after which all calls return null.
 */
package com.meituan.banma.matrix.iotengine.executor;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.PyExecutor;
import com.meituan.banma.matrix.Python;
import com.meituan.banma.matrix.PythonInterface;
import com.meituan.banma.matrix.helmet.NativeHelmetIotDataReport;
import com.meituan.banma.matrix.imagetdetect.op.BuildImageFeature;
import com.meituan.banma.matrix.imagetdetect.op.CommonNmsPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.LaneSegPostProcessOp;
import com.meituan.banma.matrix.imagetdetect.op.VideoFrameGetImageBase64;
import com.meituan.banma.matrix.imagetdetect.op.VideoFrameShrinkOp;
import com.meituan.banma.matrix.iotengine.IoTEngineConfig;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.banma.matrix.iotengine.base.JsEngine;
import com.meituan.banma.matrix.iotengine.bridge.AoiDistBridge;
import com.meituan.banma.matrix.iotengine.bridge.AoiMatchBridge;
import com.meituan.banma.matrix.iotengine.bridge.AppConfigBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheReadBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheRemoveBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheWriteBridge;
import com.meituan.banma.matrix.iotengine.bridge.ClearFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.DataReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.EvaluateBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureBridge2;
import com.meituan.banma.matrix.iotengine.bridge.FeatureByIntervalBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureIntervalBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureWaybillBridge;
import com.meituan.banma.matrix.iotengine.bridge.FftBridge;
import com.meituan.banma.matrix.iotengine.bridge.GetNativeConfigBridge;
import com.meituan.banma.matrix.iotengine.bridge.InjectDslVariableBridge;
import com.meituan.banma.matrix.iotengine.bridge.KeyEventBridge;
import com.meituan.banma.matrix.iotengine.bridge.LoadOperatorScriptBridge;
import com.meituan.banma.matrix.iotengine.bridge.LoadScriptBridge;
import com.meituan.banma.matrix.iotengine.bridge.Md5Bridge;
import com.meituan.banma.matrix.iotengine.bridge.MatrixEventReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.MatrixIpcEventBridge;
import com.meituan.banma.matrix.iotengine.bridge.NativeBase64File;
import com.meituan.banma.matrix.iotengine.bridge.NativeLogBridge;
import com.meituan.banma.matrix.iotengine.bridge.PredictorBridge;
import com.meituan.banma.matrix.iotengine.bridge.Report2EsBridge;
import com.meituan.banma.matrix.iotengine.bridge.ReportRaptorBridge;
import com.meituan.banma.matrix.iotengine.bridge.StrMd5Bridge;
import com.meituan.banma.matrix.iotengine.bridge.TfliteBridge;
import com.meituan.banma.matrix.iotengine.bridge.TimeBridge;
import com.meituan.banma.matrix.iotengine.bridge.WaybillFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.XgbBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ColorConvertOp;
import com.meituan.banma.matrix.iotengine.bridge.image.CopyMakeBorderBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ResizeAreaBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ResizeBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.ResizeFormatBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.RotateBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.RotateFormatBridge;
import com.meituan.banma.matrix.iotengine.bridge.image.SubMeanMulScaleOp;
import com.meituan.banma.matrix.iotengine.bridge.image.WrapAffineOp;
import com.meituan.banma.matrix.iotengine.expression.runtime.DefaultExpressionRuntime;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportAction;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportSyncAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PythonEngine implements JsEngine {
    private static final String TAG = "IotPyEngine";

    /**
     * Bound in init to the shared Python singleton. Global interfaces are added through
     * Python.getInstance() directly rather than through this field.
     */
    public Python python;
    /**
     * Executor that every script call and every non-global interface goes through. It stays null
     * until init gets past its early returns.
     */
    public PyExecutor pyExecutor;

    /**
     * Set only at the end of a successful init and never cleared. destroy leaves it true, so
     * isInitialized still reports true after destroy.
     */
    public boolean initialized;
    public boolean destroyed;

    /**
     * Thread that ran init. checkThreadAccess requires every later script call and injection to
     * come from this same thread.
     */
    public Thread engineThread;

    /**
     * Expression runtime that holds every injected function by name. It is also handed to
     * EvaluateBridge and InjectDslVariableBridge, so those two bridges work against this engine's
     * own runtime.
     */
    public DefaultExpressionRuntime runtime;

    /**
     * Read by the PatchProxy check at the top of each method. When it supplies a handler for that
     * method's number, the handler runs and the Java body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        // If a redirect handles init, none of the state below is set up.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1758640)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1758640);
            return;
        }
        // Returns with initialized still false, so init can be called again once Python is ready.
        // Until then, checkThreadAccess rejects every call and the exec methods return null.
        if (isPythonDisabled() || !Python.isInitied()) {
            return;
        }

        // A repeated init is a no-op, which keeps the first thread and executor bound.
        if (initialized) {
            return;
        }

        // The application context is only needed by the bridges. Of these,
        // LoadOperatorScriptBridge is the one that takes it.
        Context context =  AppContext.getApplication();
        python = Python.getInstance();
        pyExecutor = python.getExecutor();
        runtime = new DefaultExpressionRuntime();

        // engineThread and initialized must be set before registerBridges. Each injection goes
        // through checkThreadAccess, and without both values every bridge would be skipped, either
        // silently or with a thread exception.
        engineThread = Thread.currentThread();
        initialized = true;
        registerBridges(context);
    }

    @Override
    public void addJavaInterface2(BaseIotFunction function) {
        // Functions added from outside the engine always go to this executor only, never to the
        // shared Python instance.
        if (PatchProxy.isSupport(new Object[]{function}, this, changeQuickRedirect, 8278153)) {
            PatchProxy.accessDispatch(new Object[]{function}, this, changeQuickRedirect, 8278153);
            return;
        }
        injectJavaInterface(function, false);
    }

    /**
     * Wraps a BaseIotFunction so Python can call it, then makes the same function reachable from
     * the expression runtime. isGlobal chooses between the shared Python instance and this
     * engine's executor.
     */
    public void injectJavaInterface(final BaseIotFunction function, boolean isGlobal) {
        if (PatchProxy.isSupport(new Object[]{function, new Byte(isGlobal ? (byte)1 : (byte)0)}, this, changeQuickRedirect, 8269121)) {
            PatchProxy.accessDispatch(new Object[]{function, new Byte(isGlobal ? (byte)1 : (byte)0)}, this, changeQuickRedirect, 8269121);
            return;
        }
        // With Python switched off, before init or after destroy, the function is dropped without
        // error. A call from a foreign thread throws instead.
        if (isPythonDisabled() || !checkThreadAccess()) {
            return;
        }
        if (function == null) {
            return;
        }
        // The adapter reads the name from the function on each call and passes the Python
        // arguments through unchanged. The function's return value goes back to Python as-is.
        PythonInterface pythonInterface = new PythonInterface() {
            @Override
            public String name() {
                return function.getName();
            }

            @Override
            public Object exec(Object[] args) {
                return function.call(args);
            }
        };

        // global interfaces go to the shared Python instance, the others only to this executor
        if (isGlobal) {
            Python.getInstance().addJavaInterface(pythonInterface);
        } else {
            pyExecutor.addJavaInterface(pythonInterface);
        }

        // On a duplicate name, the Python side still receives the new interface, but the runtime
        // keeps the function registered first. For example, injecting two functions both named "x"
        // leaves the first one as runtime.functions.getFunction("x").
        if (runtime.functions.getFunction(function.getName()) == null) {
            runtime.registerFunctions(function);
        }

        Logger2.debug(TAG, "inject java interface " + function.getName());
    }

    @Override
    public Object execPy(String module, String code) {
        if (PatchProxy.isSupport(new Object[]{module, code}, this, changeQuickRedirect, 11540272)) {
            return PatchProxy.accessDispatch(new Object[]{module, code}, this, changeQuickRedirect, 11540272);
        }
        // Returns null without running anything when Python is switched off, the engine is not
        // ready or is destroyed, or the module name or code is empty.
        if (isPythonDisabled() || !checkThreadAccess() || TextUtils.isEmpty(module) || TextUtils.isEmpty(code)) {
            return null;
        }
        return pyExecutor.execPy(module, code);
    }

    @Override
    public Object execPyFile(String modulePath, String moduleFile) {
        if (PatchProxy.isSupport(new Object[]{modulePath, moduleFile}, this, changeQuickRedirect, 10289233)) {
            return PatchProxy.accessDispatch(new Object[]{modulePath, moduleFile}, this, changeQuickRedirect, 10289233);
        }
        // Needs both a module path and a file name. If either is empty, null is returned and the
        // executor is not touched.
        if (isPythonDisabled() || !checkThreadAccess() || TextUtils.isEmpty(modulePath) || TextUtils.isEmpty(moduleFile)) {
            return null;
        }
        return pyExecutor.execPyFile(modulePath, moduleFile);
    }

    @Override
    public Object invokeMethod(String module, String method, Object[] params) {
        if (PatchProxy.isSupport(new Object[]{module, method, params}, this, changeQuickRedirect, 2762336)) {
            return PatchProxy.accessDispatch(new Object[]{module, method, params}, this, changeQuickRedirect, 2762336);
        }
        // Only the method name is required here. The module argument is neither checked nor
        // forwarded, and the executor receives null in its place.
        if (isPythonDisabled() || !checkThreadAccess() || TextUtils.isEmpty(method)) {
            return null;
        }
        return pyExecutor.invokeMethod(null, method, params);
    }

    @Override
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15670287)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15670287);
            return;
        }
        // A second destroy, or any destroy while the switch is off, only logs and leaves the
        // executor alone.
        if (destroyed || isPythonDisabled()) {
            Logger2.debug(TAG, "The IotEngine is already destroyed!");
            return;
        }
        pyExecutor.destroy();
        // From here on, checkThreadAccess fails, so every exec, invoke and injection returns
        // without reaching the destroyed executor.
        destroyed = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Gate shared by injection and every script call. It returns false for the recoverable states,
     * not yet initialized or already destroyed, and throws on a thread mismatch. The initialized
     * test runs first, so engineThread is never read while it is still null.
     */
    private boolean checkThreadAccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6680910)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6680910);
        }
        if (!initialized) {
            Logger2.debug(TAG, "IotPyEngine is not initialized, please wait a little!");
            return false;
        }
        if (destroyed) {
            Logger2.error(TAG, "Invalid access: the PyExecutor has been destroyed!");
            return false;
        }
        // For example, after init on thread "iot-worker", a call from "main" throws
        // IotEngineException naming both threads rather than returning false.
        if (Thread.currentThread() != engineThread) {
            throw new IotEngineException("Iot PyEngine is not work in " + engineThread.getName() + ", but in " + Thread.currentThread().getName());
        }
        return true;
    }

    private void registerBridges(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8706737)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8706737);
            return;
        }
        // Builds every bridge and operator up front and then injects them in order.
        // LoadOperatorScriptBridge and LoadScriptBridge receive this engine, and EvaluateBridge
        // and InjectDslVariableBridge receive its runtime.
        FeatureBridge2 feature2 = new FeatureBridge2();
        FeatureByIntervalBridge featureByIntervalBridge = new FeatureByIntervalBridge();
        FeatureWaybillBridge featureWaybillBridge = new FeatureWaybillBridge();
        NativeLogBridge nativeLogBridge = new NativeLogBridge();
        FeatureBridge featureBridge = new FeatureBridge();
        ClearFeatureBridge clearFeatureBridge = new ClearFeatureBridge();
        TfliteBridge tfliteBridge = new TfliteBridge();
        XgbBridge xgbBridge = new XgbBridge();
        PredictorBridge predictorBridge = new PredictorBridge();
        LoadOperatorScriptBridge loadOpreatorScriptBridge = new LoadOperatorScriptBridge(context, this);
        EvaluateBridge evaluateBridge = new EvaluateBridge(runtime);
        CacheFeatureBridge cacheFeatureBridge = new CacheFeatureBridge();

        FeatureIntervalBridge featureIntervalBridge = new FeatureIntervalBridge();
        DataReportBridge dataReportBridge = new DataReportBridge();
        FftBridge fftBridge = new FftBridge();
        Md5Bridge md5Bridge = new Md5Bridge();
        StrMd5Bridge strMd5Bridge = new StrMd5Bridge();
        Report2EsBridge report2EsBridge = new Report2EsBridge();
        AoiMatchBridge aoiMatchBridge = new AoiMatchBridge();
        AoiDistBridge aoiDistBridge = new AoiDistBridge();
        WaybillFeatureBridge waybillFeatureBridge = new WaybillFeatureBridge();
        TimeBridge timeBridge = new TimeBridge();
        LoadScriptBridge loadScriptBridge = new LoadScriptBridge(this);
        MatrixEventReportBridge matrixEventReportBridge = new MatrixEventReportBridge();
        MatrixIpcEventBridge matrixIpcEventBridge = new MatrixIpcEventBridge();
        GetNativeConfigBridge getNativeConfigBridge = new GetNativeConfigBridge();
        CacheReadBridge cacheReadBridge = new CacheReadBridge();
        CacheWriteBridge cacheWriteBridge = new CacheWriteBridge();
        CacheRemoveBridge cacheRemoveBridge = new CacheRemoveBridge();
        CopyMakeBorderBridge copyMakeBorderBridge = new CopyMakeBorderBridge();
        ResizeBridge resizeBridge = new ResizeBridge();
        ResizeFormatBridge resizeFormatBridge = new ResizeFormatBridge();
        ResizeAreaBridge resizeAreaBridge = new ResizeAreaBridge();
        RotateBridge rotateBridge = new RotateBridge();
        RotateFormatBridge rotateFormatBridge = new RotateFormatBridge();
        SubMeanMulScaleOp subMeanMulScaleOp = new SubMeanMulScaleOp();
        ColorConvertOp colorConvertOp = new ColorConvertOp();
        WrapAffineOp wrapAffineOp = new WrapAffineOp();
        CommonNmsPostProcess commonNmsPostProcess = new CommonNmsPostProcess();
        InjectDslVariableBridge injectDslVariableBridge = new InjectDslVariableBridge(runtime);
        AppConfigBridge appConfigBridge = new AppConfigBridge();
        SafetyDataReportAction safetyDataReportAction = new SafetyDataReportAction();
        SafetyDataReportSyncAction safetyDataReportSyncAction = new SafetyDataReportSyncAction();

        KeyEventBridge keyEventBridge = new KeyEventBridge();
        NativeBase64File nativeBase64File = new NativeBase64File();
        VideoFrameShrinkOp videoFrameShrinkOp = new VideoFrameShrinkOp();
        VideoFrameGetImageBase64 videoFrameGetImageBase64 = new VideoFrameGetImageBase64();
        BuildImageFeature buildImageFeature = new BuildImageFeature();
        LaneSegPostProcessOp laneSegPostProcessOp = new LaneSegPostProcessOp();
        NativeHelmetIotDataReport nativeHelmetIotDataReport = new NativeHelmetIotDataReport();
        ReportRaptorBridge reportRaptorBridge = new ReportRaptorBridge();

        // Most functions go to the shared Python instance with isGlobal true. Exactly four are
        // injected with false and so are visible only through this executor.
        injectJavaInterface(feature2, true);
        injectJavaInterface(featureByIntervalBridge, true);
        injectJavaInterface(featureWaybillBridge, true);
        injectJavaInterface(nativeLogBridge, true);
        injectJavaInterface(featureBridge, true);
        injectJavaInterface(clearFeatureBridge, true);
        injectJavaInterface(tfliteBridge, true);
        injectJavaInterface(xgbBridge, true);
        injectJavaInterface(predictorBridge, true);
        injectJavaInterface(loadOpreatorScriptBridge, true);
        // EvaluateBridge is one of the executor-only functions. It is built on this engine's
        // runtime.
        injectJavaInterface(evaluateBridge, false);
        injectJavaInterface(cacheFeatureBridge, true);

        injectJavaInterface(featureIntervalBridge, true);
        injectJavaInterface(dataReportBridge, true);
        injectJavaInterface(fftBridge, true);
        injectJavaInterface(md5Bridge, true);
        injectJavaInterface(strMd5Bridge, true);
        injectJavaInterface(report2EsBridge, true);
        injectJavaInterface(aoiMatchBridge, true);
        injectJavaInterface(aoiDistBridge, true);
        injectJavaInterface(waybillFeatureBridge, true);
        injectJavaInterface(timeBridge, true);
        injectJavaInterface(loadScriptBridge, true);
        injectJavaInterface(matrixEventReportBridge, true);
        injectJavaInterface(matrixIpcEventBridge, true);
        injectJavaInterface(getNativeConfigBridge, true);
        injectJavaInterface(cacheReadBridge, true);
        injectJavaInterface(cacheWriteBridge, true);
        injectJavaInterface(cacheRemoveBridge, true);
        injectJavaInterface(copyMakeBorderBridge, true);
        injectJavaInterface(resizeBridge, true);
        injectJavaInterface(resizeFormatBridge, true);
        injectJavaInterface(resizeAreaBridge, true);
        injectJavaInterface(rotateBridge, true);
        injectJavaInterface(rotateFormatBridge, true);
        injectJavaInterface(subMeanMulScaleOp, true);
        injectJavaInterface(colorConvertOp, true);
        injectJavaInterface(wrapAffineOp, true);
        injectJavaInterface(commonNmsPostProcess, true);
        // InjectDslVariableBridge is also built on this engine's runtime and is injected only into
        // this executor.
        injectJavaInterface(injectDslVariableBridge, false);
        injectJavaInterface(appConfigBridge,true);
        injectJavaInterface(safetyDataReportAction, true);
        injectJavaInterface(safetyDataReportSyncAction, true);
        injectJavaInterface(keyEventBridge, true);
        injectJavaInterface(nativeBase64File, true);
        // The two video-frame operators are the remaining executor-only functions. Every other
        // bridge in this list is global.
        injectJavaInterface(videoFrameShrinkOp, false);
        injectJavaInterface(videoFrameGetImageBase64, false);
        injectJavaInterface(buildImageFeature, true);
        injectJavaInterface(laneSegPostProcessOp, true);
        injectJavaInterface(nativeHelmetIotDataReport, true);
        injectJavaInterface(reportRaptorBridge, true);
    }

    /**
     * Master switch consulted by init, injection, every script call and destroy.
     */
    private boolean isPythonDisabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8335924)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8335924);
        }
        // A switch value of 0 disables the engine. Any other value enables it, so, for example, 1
        // or 2 both let calls through.
        return IoTEngineConfig.PYTHON_ENGINE_SWITCH == 0;
    }
}
