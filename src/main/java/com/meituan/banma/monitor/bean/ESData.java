/*
 * Base ES upload record. The constructor sets speed to 0.0 and the three query fields and message
 * to empty strings, so Gson writes them as "" rather than leaving them out as nulls.
 */
package com.meituan.banma.monitor.bean;

/**
 *作用：
 * 监控上传bean，客户端主要需要填充type，code等字段
 */
public class ESData extends BaseBean {

    public static final int ES_DATA_EXPIRE_TIME=86400;
    public int type;// 监控类型，传入一组key关键字
    public int code;// 监控事件编码，传入一组key关键字
    public double speed;// 耗时
    public int time;// 发送时间
    public int expireTime; // 监控上传数据过期时间
    public String queryField1;  // 额外检索字段
    public String queryField2;
    public String queryField3;
    public String message;  // 调用上下文信息

    public ESData() {
        speed = 0.0;
        queryField1 = "";
        queryField2 = "";
        queryField3 = "";
        message = "";
    }
}
