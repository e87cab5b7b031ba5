package com.meituan.banma.base.common;

/**
 * 标记接口：实现类（多为 JSON 解析的 bean）不被混淆，字段名即 JSON 键名
 */
public interface NoProguard {
}
