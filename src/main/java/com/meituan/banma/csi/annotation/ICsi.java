package com.meituan.banma.csi.annotation;

/**
 * CSI 接口标记：所有 CSI 服务接口继承它，实现类登记在 ServiceLoader 的 "com.meituan.banma.csi.annotation.ICsi" 表中。
 */
public interface ICsi {
}
