package com.meituan.banma.router.base.util;

import com.meituan.banma.router.base.protocol.ProtocolBean;

/**
 * 协议序列化
 */
public interface ProtocolBeanParser {
    /**
     * 将协议内容转成ProtocolBean
     * @param protocol 协议内容
     */
    ProtocolBean parse(String protocol);
}
