// Stand-in for the MSI (unified container API) SDK: the camera context API class of the IMsiApi table;
// the camera views answer its calls through its callback.
package com.meituan.msi.api.component.camera;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;

public class CameraApi implements IMsiApi {

    public interface Callback<T> {
        void onResult(T result);

        void onFail(String message, ApiError error);
    }
}
