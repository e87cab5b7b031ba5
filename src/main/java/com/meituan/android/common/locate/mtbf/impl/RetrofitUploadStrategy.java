/*
 * Adapts a RetrofitNetworkRequester to the NetworkStrategy contract: request hands the byte
 * payload to reportException and wraps its boolean outcome in a RetrofitResponse, whose success()
 * reports that outcome.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.NetworkStrategy;
import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;
import com.meituan.android.common.locate.util.LogUtils;

public class RetrofitUploadStrategy implements NetworkStrategy<byte[], RetrofitUploadStrategy.RetrofitResponse> {

    public RetrofitNetworkRequester mRequester;

    public RetrofitUploadStrategy(RetrofitNetworkRequester retrofitDao) {
        mRequester = retrofitDao;
    }

    @Override
    public RetrofitResponse request(byte[] data) {
        // The response starts as a failure, so a null requester yields an unsuccessful response
        // rather than null.
        RetrofitResponse response = new RetrofitResponse();
        try {
            if (mRequester != null) {
                response.setState(mRequester.reportException(data));
            }
        } catch (Throwable e) {
            LogUtils.log(e);
            // Any throwable from the requester is logged and turned into a failed response instead
            // of reaching the caller.
            response.setState(false);
        }
        return response;
    }

    public static class RetrofitResponse implements NetworkStrategy.NetworkResponse {

        public boolean mState;

        {
            mState = false;
        }

        @Override
        public boolean success() {
            return mState;
        }

        private void setState(boolean state) {
            mState = state;
        }
    }
}
