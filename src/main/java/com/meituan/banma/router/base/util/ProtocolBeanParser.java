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

    /**
     * 根据流程id获取该流程的协议，没有时返回null
     * @param flowId 流程id
     */
    ProtocolBean getFlowProtocol(String flowId);
}
