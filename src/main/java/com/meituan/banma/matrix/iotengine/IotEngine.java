package com.meituan.banma.matrix.iotengine;

import android.content.Context;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.matrix.Python;
import com.meituan.banma.matrix.base.cmdcenter.CmdCenter;
import com.meituan.banma.matrix.base.cmdcenter.scene.SceneConfigSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The script engine layer of the daemon process; holds the engine switches of the cloud scene
 * config IoTEngineConfig, bound to iotEngineConfig on init.
 */
public class IotEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context;
    public IoTEngineConfig iotEngineConfig = new IoTEngineConfig();

    private static class Holder {
        public static final IotEngine INSTANCE = new IotEngine();
    }

    public static IotEngine getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        Object[] patchArgs = {context};
        if (PatchProxy.isSupport(patchArgs, this, changeQuickRedirect, 19850201)) {
            PatchProxy.accessDispatch(patchArgs, this, changeQuickRedirect, 19850201);
            return;
        }
        this.context = context;
        CmdCenter.getInstance().getBehavior(IoTEngineConfig.class)
                .subscribe(new SceneConfigSubscriber(this, "iotEngineConfig"));
        // The embedded Python (engine type 2) installs and starts only when its switch is on.
        if (IoTEngineConfig.PYTHON_ENGINE_SWITCH == 1) {
            Python.getInstance().init(context);
        }
        Logger2.info("IotEngine", "iot engine init");
    }
}
