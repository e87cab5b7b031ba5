package com.meituan.banma.terminator.msi.ppmobile;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiRequest;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** banma.bmGetPassportMobile answers the signed-in user's phone number, and fails while no one is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetBmPassportMobileImplTest {

    private static String call() {
        final String[] answer = new String[1];
        new ApiPortal.Builder().build().asyncInvoke(new ApiRequest.Builder()
                .requestData("{\"name\":\"bmGetPassportMobile\",\"scope\":\"banma\"}").build(), new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                answer[0] = "ok " + data;
            }

            @Override
            public void onFail(Object error) {
                answer[0] = "fail " + error;
            }
        });
        return answer[0];
    }

    @Test
    public void signedInUserGivesTheMobile() {
        User user = new User();
        user.id = 7;
        user.token = "t";
        user.mobile = "13800000000";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        String answer = call();
        assertTrue(answer, answer.startsWith("ok ") && answer.contains("\"mobile\":\"13800000000\""));
    }

    @Test
    public void noUserFails() {
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        String answer = call();
        assertTrue(answer, answer.startsWith("fail ") && answer.contains("\"statusCode\":500"));
    }
}
