package com.meituan.banma.terminator.msi.waybill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MSI calls reach the app's APIs through the ServiceLoader table key that names them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmWaybillArriveUserLongTimeImplTest {

    private static String call(String name, String scope) {
        final String[] answer = new String[1];
        new ApiPortal.Builder().build().asyncInvoke(new ApiRequest.Builder()
                .requestData("{\"name\":\"" + name + "\",\"scope\":\"" + scope + "\",\"args\":{\"waybillId\":\"42\"}}")
                .build(), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = "ok " + data;
            }

            @Override
            public void onFail(Object error) {
                answer[0] = "fail " + error;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void answersNotArrivedThroughItsTableKey() {
        String answer = call("bmWaybillArriveUserLongTime", "banma");
        assertTrue(answer, answer.startsWith("ok ") && answer.contains("\"arrived\":false"));
    }
}
