/*
 * Handler for banma.getClientConfig. It returns the client configuration held by the
 * MrnClientConfigModel singleton as the success data.
 */
package com.meituan.banma.mrn.component.bridge.jsHandler;

import com.meituan.banma.mrn.component.bridge.callback.KnbCallback;
import com.meituan.banma.mrn.component.model.MrnClientConfigModel;

/**
 * 获取客户端配置信息
 */
public class GetClientConfigHandler extends BmBaseJsHandler {

    public static final String KEY = "banma.getClientConfig";

    @Override
    public String getSignature() {
        return "h2R/RPdT0wsK3y6su4cZkTWX81xXkyM6bqDT6K/5PMNnB2rB6ouwCFpsueSUg1KMcqSe377qJvYkAsyFqnnv2g==";
    }

    @Override
    public void execute() {
        // Creating the callback also replaces this handler's report strategy.
        KnbCallback callback = new KnbCallback(this);
        callback.sendSuccess(MrnClientConfigModel.getInstance().getClientConfig());
    }
}
