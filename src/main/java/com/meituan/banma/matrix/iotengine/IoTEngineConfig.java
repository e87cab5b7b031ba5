package com.meituan.banma.matrix.iotengine;

import com.meituan.banma.matrix.base.cmdcenter.scene.BaseSceneConfig2;
import com.meituan.banma.sceneprocessor.Scene;

/**
 * iot engine 的开关, 在 matrix 后台配置
 */
@Scene
public class IoTEngineConfig extends BaseSceneConfig2 {

    public static int DATA_ADAPTER_SWITCH = 0; // 脚本数据是否走 JsonAdapter 转换
    public static int IPC_DATA_PROVIDER_SWITCH = 0; // daemon 进程是否向主进程取数据
    public static int MODULE_FUSE_SWITCH = 0; // 模块熔断开关
    public static ModuleFuseConfig[] MODULE_FUSE_RULES = new ModuleFuseConfig[0]; // 模块熔断规则
    public static int PYTHON_ENGINE_SWITCH = 0; // python 引擎开关, 0 为关
    public static int PYTHON_PROJECT_OPT_SWITCH = 0; // python 工程免解密加载
    public static int PYTHON_ENGINE_PROJECT_VALIDATE_CHECK_SWITCH = 0; // python 工程摘要校验
    public static int TASK_OPT_SWITCH = 0; // 脚本任务失败回调优化
    public int AUTO_FUSE_SWITCH = 0; // 自动熔断统计开关
    public int FUSE_SWITCH = 0; // 熔断开关
    public int REPORT_RAPTOR_SWITCH = 0; // raptor 上报开关
    public int THREAD_NAME_HASH_SWITCH = 0; // 引擎线程名哈希开关

    @Override
    public String getSceneKey() {
        return "IOT_ENGINE_CONFIG";
    }

    @Override
    public int getFetchTime() {
        return 1;
    }
}
