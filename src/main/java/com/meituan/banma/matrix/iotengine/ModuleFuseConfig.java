package com.meituan.banma.matrix.iotengine;

/**
 * One module's fuse rule from IoTEngineConfig.MODULE_FUSE_RULES: the rule is an expression over
 * the module's runtime counters.
 */
public class ModuleFuseConfig {
    public String moduleKey;
    public String fuseRule;
    public int fuseSwitch;
}
