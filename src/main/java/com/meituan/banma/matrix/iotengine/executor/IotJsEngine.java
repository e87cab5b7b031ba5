/*
 * Runs JavaScript through a JSExecutor behind the JsEngine interface, turning values in both
 * directions between the executor's Value type and plain Java objects. initialize must come first:
 * it prepares native loading, creates the executor and an expression runtime, binds a fixed set of
 * Java bridge functions into JS, and ties the engine to the thread that called it. Later script
 * runs, method calls and injections go through checkAccessible. That check refuses work before
 * setup or after destroy and throws on any other thread. Arguments and results cross via toJsValue
 * and parseValue. Every method first lets PatchProxy dispatch a registered replacement and returns
 * that result instead.
 */
package com.meituan.banma.matrix.iotengine.executor;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.jscore.JSExecutor;
import com.dianping.jscore.JavaScriptInterface;
import com.dianping.jscore.SOLibraryLoader;
import com.dianping.jscore.Value;
import com.dianping.jscore.model.Unarchived;
import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.log.Logger2;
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
import com.meituan.banma.matrix.iotengine.bridge.CacheRemoveBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheWriteBridge;
import com.meituan.banma.matrix.iotengine.bridge.HarReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.NativeBase64File;
import com.meituan.banma.matrix.iotengine.bridge.Report2EsBridge;
import com.meituan.banma.matrix.iotengine.bridge.ReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.ReportRaptorBridge;
import com.meituan.banma.matrix.iotengine.bridge.GetNativeConfigBridge;
import com.meituan.banma.matrix.iotengine.bridge.StrMd5Bridge;
import com.meituan.banma.matrix.iotengine.bridge.TfliteBridge;
import com.meituan.banma.matrix.iotengine.bridge.TimeBridge;
import com.meituan.banma.matrix.iotengine.bridge.XgbBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.CacheReadBridge;
import com.meituan.banma.matrix.iotengine.bridge.ClearFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.EvaluateBridge;
import com.meituan.banma.matrix.iotengine.bridge.FftBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.FeatureIntervalBridge;
import com.meituan.banma.matrix.iotengine.bridge.WaybillFeatureBridge;
import com.meituan.banma.matrix.iotengine.bridge.AppConfigBridge;
import com.meituan.banma.matrix.iotengine.bridge.InjectDslVariableBridge;
import com.meituan.banma.matrix.iotengine.bridge.DataReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.KeyEventBridge;
import com.meituan.banma.matrix.iotengine.bridge.LoadOperatorScriptBridge;
import com.meituan.banma.matrix.iotengine.bridge.LoadScriptBridge;
import com.meituan.banma.matrix.iotengine.bridge.NativeLogBridge;
import com.meituan.banma.matrix.iotengine.bridge.PredictorBridge;
import com.meituan.banma.matrix.iotengine.bridge.MatrixIpcEventBridge;
import com.meituan.banma.matrix.iotengine.bridge.MatrixEventReportBridge;
import com.meituan.banma.matrix.iotengine.bridge.Md5Bridge;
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
import com.meituan.banma.matrix.iotengine.utils.JsonAdapter;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportAction;
import com.meituan.banma.matrix.trafficsafety.SafetyDataReportSyncAction;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are single-threaded: the thread that calls initialize is the only thread allowed to
 * use the executor afterwards.
 */
public class IotJsEngine implements JsEngine<Value> {
    /**
     * Consulted at the top of every method; when PatchProxy.isSupport accepts it for a method id,
     * the method body is skipped and PatchProxy.accessDispatch supplies the result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by destroy and never cleared, so a destroyed engine stays unusable even though
     * initialized remains true.
     */
    public boolean destroyed;
    /**
     * Set only as the last step of initialize, so a failure partway through leaves it false and a
     * later initialize call starts over.
     */
    public boolean initialized;
    /**
     * Created in initialize; every script run, method call and bridge binding goes through this
     * single executor.
     */
    public JSExecutor jsExecutor;
    /**
     * Recorded in initialize and compared in checkAccessible; it is also used in the exception
     * message naming the expected thread.
     */
    public Thread jsThread;
    /**
     * Shared with EvaluateBridge and InjectDslVariableBridge, and the registry that
     * injectJavaInterface consults before adding a function.
     */
    public DefaultExpressionRuntime runtime;

    public IotJsEngine() {
    }

    /**
     * Sets up the engine once; repeated calls return early, and because destroy never clears
     * initialized, calling this after destroy does not rebuild the executor.
     */
    @Override
    public void initialize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16460471)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16460471);
            return;
        }
        if (this.initialized) {
            return;
        }
        Application application = AppContext.getApplication();
        // The loader context is filled in only when empty, so a context that was already set is
        // left in place.
        if (SOLibraryLoader.sContext == null) {
            SOLibraryLoader.sContext = application;
        }
        // Native library loading is set up before JSExecutor.create so the executor is created
        // only after SoLoader has been initialized.
        SoLoader.init(application, false);
        this.jsExecutor = JSExecutor.create();
        // The runtime must exist before registerBridges, because two of the bridges are
        // constructed with it.
        this.runtime = new DefaultExpressionRuntime();
        // Bridges are bound here through registerInterface, since initialized is still false and
        // checkAccessible would reject injectJavaInterface at this point.
        registerBridges(application);
        // Whatever thread runs initialize becomes the only thread checkAccessible accepts later;
        // calling it from a short-lived worker would make every later call throw.
        this.jsThread = Thread.currentThread();
        this.initialized = true;
    }

    /**
     * Binds one function into JS after setup; a null function, or an engine that is not yet
     * initialized or already destroyed, is skipped silently, while a call from the wrong thread
     * throws IotEngineException.
     */
    @Override
    public void injectJavaInterface(final BaseIotFunction function) {
        Object[] objArr = {function};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11896121)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11896121);
        } else if (!checkAccessible() || function == null) {
        } else {
            // JS calls to this name have their Value arguments parsed into Java objects, are
            // passed to function.call, and have the Java result turned back into a Value.
            this.jsExecutor.addJavaScriptInterface(function.getName(), new JavaScriptInterface() {
                @Override
                public Value exec(Value[] values) {
                    return IotJsEngine.this.toJsValue(function.call(IotJsEngine.this.convertToJavaObjects(values)));
                }
            });
            // The expression runtime keeps the first function registered under a name; a later
            // function with the same name is bound into JS but not added to the runtime.
            if (this.runtime.functions.getFunction(function.getName()) == null) {
                this.runtime.registerFunctions(function);
            }
            Logger2.info("IotJsEngine", "inject java interface " + function.getName());
        }
    }

    /**
     * Returns null when the engine is not usable or when the script text or its name is null or
     * empty.
     */
    @Override
    public Object executeScript(String script, String name) {
        Object[] objArr = {script, name};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14196966)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14196966);
        } else if (!checkAccessible() || TextUtils.isEmpty(script) || TextUtils.isEmpty(name)) {
            return null;
        } else {
            // The executor returns the result in binary form; wrapping it in a Value lets
            // parseValue turn numbers, strings, booleans and typed arrays into Java objects.
            return parseValue(new Value(this.jsExecutor.executeJSForBinary(script, name)));
        }
    }

    /**
     * Not supported by this engine: it logs at verbose level and returns null for any path and
     * script.
     */
    @Override
    public Object runProject(String path, String mainScript) {
        Object[] objArr = {path, mainScript};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9247599)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9247599);
        }
        Logger2.verbose("IotJsEngine", "JsEngine not support runProject");
        return null;
    }

    /**
     * Calls a global JS function by name with the Java args converted to Values, returning null if
     * the engine is unusable or the method name is null or empty.
     */
    @Override
    public Object invokeMethod(String module, String method, Object[] args) {
        Object[] objArr2 = {module, method, args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 1338859)) {
            return PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 1338859);
        } else if (!checkAccessible() || TextUtils.isEmpty(method)) {
            return null;
        } else {
            // Only the method name and arguments reach the executor; the module is passed as null.
            return parseValue(new Value(this.jsExecutor.invokeMethod((String) null, method, convertToJsValues(args))));
        }
    }

    /**
     * A second call only logs; the first destroys the executor and marks the engine so
     * checkAccessible rejects further use.
     */
    @Override
    public void destroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14743931)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14743931);
        } else if (this.destroyed) {
            Logger2.info("IotJsEngine", "The IotEngine is already destroyed!");
        } else {
            this.jsExecutor.destroy();
            this.destroyed = true;
        }
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    /**
     * Converts a JS Value into a Java object; null or JS null gives null, and anything it cannot
     * map is returned as the original Value.
     */
    public Object parseValue(Value value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10227845)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10227845);
        } else if (value == null || value.isNULL()) {
            return null;
        } else {
            try {
                // Every JS number comes back as a Double, so a script returning 3 yields 3.0 and
                // callers expecting Integer must convert.
                if (value.isNumber()) {
                    return Double.valueOf(value.number());
                }
                if (value.isString()) {
                    return value.string();
                }
                if (value.isBool()) {
                    return Boolean.valueOf(value.bool());
                }
                // JS objects are not unpacked and are returned as the Value itself.
                if (!value.isObject()) {
                    if (value.isArray()) {
                        // byte 5 of the archived data holds the element type tag
                        byte typeTag = value.getUnarchived().rawData()[5];
                        Unarchived unarchived = value.getUnarchived();
                        // Rewinding makes the typed read below start from the beginning of the
                        // archived data.
                        unarchived.rewind();
                        // Tag 66 is read as a boolean array, 68 as a double array and 83 as a
                        // string array; an array with any other tag falls through and is returned
                        // as the Value.
                        if (typeTag == 66) {
                            return unarchived.readBoolArray();
                        }
                        if (typeTag == 68) {
                            return unarchived.readDoubleArray();
                        }
                        if (typeTag == 83) {
                            return unarchived.readStringArray();
                        }
                    }
                    return value;
                }
                return value;
            } catch (Exception e) {
                Logger2.error("IotJsEngine", e);
                return value;
            }
        }
    }

    /**
     * Turns the argument Values of a JS call into Java objects for BaseIotFunction.call; a null or
     * empty array gives an empty Object array, and each element goes through parseValue, so
     * numbers arrive as Double.
     */
    private Object[] convertToJavaObjects(Value[] values) {
        Object[] objArr = {values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1083832)) {
            return (Object[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1083832);
        } else if (values == null || values.length == 0) {
            return new Object[0];
        } else {
            ArrayList javaObjects = new ArrayList();
            for (Value value : values) {
                javaObjects.add(parseValue(value));
            }
            return javaObjects.toArray();
        }
    }

    /**
     * Converts a Java result into a Value; null becomes an empty Value, and the checks run in
     * order, so the first matching type decides the form.
     */
    public Value toJsValue(Object javaValue) {
        Object[] objArr = {javaValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10925279)) {
            return (Value) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10925279);
        } else if (javaValue == null) {
            return new Value();
        } else {
            if (javaValue instanceof Boolean) {
                return new Value(((Boolean) javaValue).booleanValue());
            }
            // Only Integer and Double get numeric Values; a Long or Float matches none of these
            // checks and ends up in the JSON serialization at the end.
            if (javaValue instanceof Integer) {
                return new Value(((Integer) javaValue).intValue());
            }
            if (javaValue instanceof Double) {
                return new Value(((Double) javaValue).doubleValue());
            }
            if (javaValue instanceof String) {
                return new Value((String) javaValue);
            }
            if ((javaValue instanceof JsonObject) || (javaValue instanceof JSONObject)) {
                // Both Gson and org.json objects are passed as their JSON text with the second
                // constructor flag set to true.
                return new Value(javaValue.toString(), true);
            }
            if (javaValue instanceof JSONArray) {
                return new Value((JSONArray) javaValue);
            }
            if (javaValue.getClass().isArray()) {
                try {
                    // With the adapter switch at 1, every array goes through JsonAdapter; a
                    // JSONException there is logged and the value moves on to the later fallbacks.
                    if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1) {
                        return new Value(JsonAdapter.adapt(javaValue));
                    }
                    int length = Array.getLength(javaValue);
                    // Only the first element is tested: an empty array, or one whose first element
                    // JSONObject.wrap can wrap, becomes a JSONArray; for example Integer[] {1, 2}
                    // becomes [1, 2].
                    if (length == 0 || JSONObject.wrap(Array.get(javaValue, 0)) != null) {
                        return new Value(new JSONArray(javaValue));
                    }
                } catch (JSONException e) {
                    Logger2.error("IotJsEngine", e);
                }
            }
            // Collections and Maps use JsonAdapter only when the switch is 1; otherwise they, and
            // arrays that were not converted above, fall through to JsonUtils.toJson2.
            if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1 && (javaValue instanceof Collection)) {
                try {
                    return new Value(JsonAdapter.adapt((Collection) javaValue));
                } catch (JSONException e) {
                    Logger2.error("IotJsEngine", e);
                }
            }
            if (IoTEngineConfig.DATA_ADAPTER_SWITCH == 1 && (javaValue instanceof Map)) {
                try {
                    return new Value(JsonAdapter.adapt((Map) javaValue));
                } catch (JSONException e) {
                    Logger2.error("IotJsEngine", e);
                }
            }
            try {
                // Last resort for any other type: serialize to JSON with the same flag as the
                // object case; if that throws anything, the value's toString is sent as a plain
                // string.
                return new Value(JsonUtils.toJson2(javaValue), true);
            } catch (Throwable e) {
                Logger2.error("IotJsEngine", e);
                return new Value(javaValue.toString());
            }
        }
    }

    /**
     * Converts Java arguments for invokeMethod; null or empty input gives an empty Value array,
     * and each element goes through toJsValue.
     */
    private Value[] convertToJsValues(Object[] args) {
        Object[] objArr2 = {args};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 16615124)) {
            return (Value[]) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 16615124);
        } else if (args == null || args.length == 0) {
            return new Value[0];
        } else {
            ArrayList jsValues = new ArrayList();
            for (Object item : args) {
                jsValues.add(toJsValue(item));
            }
            // The result has the same length and order as args, with nulls turned into empty
            // Values.
            return (Value[]) jsValues.toArray(new Value[args.length]);
        }
    }

    /**
     * Gate for public operations: returns false with a log before initialize or after destroy,
     * true on the recorded thread, and throws IotEngineException on any other thread.
     */
    private boolean checkAccessible() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4735723)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4735723)).booleanValue();
        }
        if (!this.initialized) {
            Logger2.info("IotJsEngine", "IotJsEngine is not initialized, please wait a little!");
            return false;
        } else if (this.destroyed) {
            Logger2.verbose("IotJsEngine", "Invalid access: the JSExecutor has been destroyed!");
            return false;
        } else if (Thread.currentThread() == this.jsThread) {
            return true;
        } else {
            // The message names both the expected and the actual thread to show where the engine
            // was called from.
            throw new IotEngineException("Iot js engine is not work in " + this.jsThread.getName() + ", but in " + Thread.currentThread().getName());
        }
    }

    /**
     * Binds a function into JS with no accessibility check and without adding it to the expression
     * runtime, which lets registerBridges use it during initialize before initialized is set.
     */
    public void registerInterface(BaseIotFunction baseIotFunction) {
        final BaseIotFunction baseIotFunction2 = baseIotFunction;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{baseIotFunction2}, this, changeQuickRedirect2, 2851273)) {
            PatchProxy.accessDispatch(new Object[]{baseIotFunction2}, this, changeQuickRedirect2, 2851273);
            return;
        }
        // The callback parses the JS arguments with convertToJavaObjects, calls the function, and
        // turns its result back into a Value through toJsValue.
        this.jsExecutor.addJavaScriptInterface(baseIotFunction.getName(), new JavaScriptInterface() {
            @Override
            public Value exec(Value[] values) {
                return IotJsEngine.this.toJsValue(baseIotFunction2.call(IotJsEngine.this.convertToJavaObjects(values)));
            }
        });
    }

    /**
     * Creates each bridge and binds it into JS under its own getName() value; this runs only from
     * initialize, after the executor and runtime exist.
     */
    private void registerBridges(Context context) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect2, 13765902)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect2, 13765902);
            return;
        }
        HarReportBridge harReportBridge = new HarReportBridge();
        ReportBridge reportBridge = new ReportBridge();
        NativeLogBridge nativeLogBridge = new NativeLogBridge();
        FeatureBridge featureBridge = new FeatureBridge();
        ClearFeatureBridge clearFeatureBridge = new ClearFeatureBridge();
        TfliteBridge tfliteBridge = new TfliteBridge();
        XgbBridge xgbBridge = new XgbBridge();
        PredictorBridge predictorBridge = new PredictorBridge();
        // This bridge receives the context and this engine, and so can reach the same executor
        // while scripts run.
        LoadOperatorScriptBridge loadOperatorScriptBridge = new LoadOperatorScriptBridge(context, this);
        // This bridge shares the runtime with injectJavaInterface, so functions injected later are
        // visible to it through the same registry.
        EvaluateBridge evaluateBridge = new EvaluateBridge(this.runtime);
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
        // Also gets this engine, so it depends on the same executor and thread rule as direct
        // callers.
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
        // Shares the same runtime object as EvaluateBridge.
        InjectDslVariableBridge injectDslVariableBridge = new InjectDslVariableBridge(this.runtime);
        AppConfigBridge appConfigBridge = new AppConfigBridge();
        SafetyDataReportAction safetyDataReportAction = new SafetyDataReportAction();
        SafetyDataReportSyncAction safetyDataReportSyncAction = new SafetyDataReportSyncAction();
        KeyEventBridge keyEventBridge = new KeyEventBridge();
        NativeBase64File nativeBase64File = new NativeBase64File();
        VideoFrameShrinkOp videoFrameShrinkOp = new VideoFrameShrinkOp();
        VideoFrameGetImageBase64 videoFrameGetImageBase64 = new VideoFrameGetImageBase64();
        NativeHelmetIotDataReport nativeHelmetIotDataReport = new NativeHelmetIotDataReport();
        BuildImageFeature buildImageFeature = new BuildImageFeature();
        LaneSegPostProcessOp laneSegPostProcessOp = new LaneSegPostProcessOp();
        ReportRaptorBridge reportRaptorBridge = new ReportRaptorBridge();
        // None of these bridges is added to the runtime's function registry here; only
        // injectJavaInterface does that.
        registerInterface(harReportBridge);
        registerInterface(reportBridge);
        registerInterface(nativeLogBridge);
        registerInterface(featureBridge);
        registerInterface(clearFeatureBridge);
        registerInterface(tfliteBridge);
        registerInterface(xgbBridge);
        registerInterface(predictorBridge);
        registerInterface(loadOperatorScriptBridge);
        registerInterface(evaluateBridge);
        registerInterface(cacheFeatureBridge);
        registerInterface(featureIntervalBridge);
        registerInterface(dataReportBridge);
        registerInterface(fftBridge);
        registerInterface(md5Bridge);
        registerInterface(strMd5Bridge);
        registerInterface(report2EsBridge);
        registerInterface(aoiMatchBridge);
        registerInterface(aoiDistBridge);
        registerInterface(waybillFeatureBridge);
        registerInterface(timeBridge);
        registerInterface(loadScriptBridge);
        registerInterface(matrixEventReportBridge);
        registerInterface(matrixIpcEventBridge);
        registerInterface(getNativeConfigBridge);
        registerInterface(cacheReadBridge);
        registerInterface(cacheWriteBridge);
        registerInterface(cacheRemoveBridge);
        registerInterface(copyMakeBorderBridge);
        registerInterface(resizeBridge);
        registerInterface(resizeFormatBridge);
        registerInterface(resizeAreaBridge);
        registerInterface(rotateBridge);
        registerInterface(rotateFormatBridge);
        registerInterface(subMeanMulScaleOp);
        registerInterface(colorConvertOp);
        registerInterface(wrapAffineOp);
        registerInterface(commonNmsPostProcess);
        registerInterface(injectDslVariableBridge);
        registerInterface(appConfigBridge);
        registerInterface(safetyDataReportAction);
        registerInterface(safetyDataReportSyncAction);
        registerInterface(keyEventBridge);
        registerInterface(nativeBase64File);
        registerInterface(videoFrameShrinkOp);
        registerInterface(videoFrameGetImageBase64);
        registerInterface(nativeHelmetIotDataReport);
        registerInterface(buildImageFeature);
        registerInterface(laneSegPostProcessOp);
        registerInterface(reportRaptorBridge);
    }
}
