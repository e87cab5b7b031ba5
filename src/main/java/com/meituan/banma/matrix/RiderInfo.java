package com.meituan.banma.matrix;

/**
 * 骑手信息, 由接入方通过 MatrixConfig.getRider 提供: 请求公参, 骑手特征和场景配置拉取使用
 */
public class RiderInfo {
    public long id;
    public long riderId;
    public long userId;
    public String token;
    public int cityId;
    public int age;
    public int gender;
}
