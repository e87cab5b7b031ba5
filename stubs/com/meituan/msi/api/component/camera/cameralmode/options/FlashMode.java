// Stand-in for the MSI (unified container API) SDK: a camera's flash setting.
package com.meituan.msi.api.component.camera.cameralmode.options;

public enum FlashMode {
    AUTO,
    ON,
    OFF,
    TORCH;

    /** The mode named ("on", "torch", ...), AUTO for none or an unknown name. */
    public static FlashMode fromString(String name) {
        for (FlashMode mode : values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return AUTO;
    }
}
