package com.meituan.msc.common.lib;

/**
 * Description: 用于清除MMP业务资源的标记接口
 */
public interface ICleanMMPBizResource {
}
