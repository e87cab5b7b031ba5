/*
 * Registers three functions with NativeBridgeManager, each under a fixed string key: face
 * detection post-processing, the face alignment transform matrix, and helmet detection
 * post-processing. One instance comes from a holder class that the JVM initializes on the first
 * getInstance call. The isInitialized flag makes registerOperations a one-time step on that
 * instance.
 */
package com.meituan.banma.matrix.imagetdetect;

import com.meituan.banma.matrix.algdeploy.runtime.NativeBridgeManager;
import com.meituan.banma.matrix.imagetdetect.op.FaceAlignTransMatrix;
import com.meituan.banma.matrix.imagetdetect.op.FaceDetectPostProcess;
import com.meituan.banma.matrix.imagetdetect.op.HelmetDetectPostProcessOp;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectOpRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isInitialized;

    /**
     * The holder is initialized only when getInstance first touches it, so the singleton is built
     * lazily, and JVM class initialization creates it once.
     */
    private static final class DetectOpRegistryHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final DetectOpRegistry INSTANCE = new DetectOpRegistry();

        public static DetectOpRegistry getInstance() {
            return INSTANCE;
        }
    }

    private DetectOpRegistry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11656144)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11656144);
        } else {
            // Starting at false lets the first registerOperations call do the registration.
            this.isInitialized = false;
        }
    }

    public static DetectOpRegistry getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14871716) ? (DetectOpRegistry) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14871716) : DetectOpRegistryHolder.getInstance();
    }

    public void registerOperations() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15056814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15056814);
        } else if (!this.isInitialized) {
            // Each bridge returns a new function object on every getBridge call, so callers
            // never share one instance.
            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {
                @Override
                public BaseIotFunction getBridge() {
                    return new FaceDetectPostProcess();
                }

                @Override
                public String getKey() {
                    return "faceDetectPostProcess";
                }
            });
            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {
                @Override
                public BaseIotFunction getBridge() {
                    return new FaceAlignTransMatrix();
                }

                @Override
                public String getKey() {
                    return "faceAlignTransMatrix";
                }
            });
            NativeBridgeManager.getInstance().registerBridge(new NativeBridgeManager.NativeBridge() {
                @Override
                public BaseIotFunction getBridge() {
                    return new HelmetDetectPostProcessOp();
                }

                @Override
                public String getKey() {
                    return "helmetDetectPostProcess";
                }
            });
            // The flag is set only after all three bridges are registered; later calls skip the
            // block, so this method does not register the keys again.
            this.isInitialized = true;
        }
    }
}
