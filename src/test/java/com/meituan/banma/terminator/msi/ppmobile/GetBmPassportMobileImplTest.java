package com.meituan.banma.terminator.msi.ppmobile;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.router.base.BanmaRouterTest;
import com.meituan.banma.terminator.init.task.MrnInitTask;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** banma.bmGetPassportMobile answers an MRN page the signed-in user's phone number, and fails while no one is signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetBmPassportMobileImplTest {
    private MrnMsiPage page;

    @Before
    public void openPage() {
        // the router and MRN as the app's start sets them up; the API is called by an MRN page
        new MrnInitTask().initialize(BanmaRouterTest.initRouter());
        page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
    }

    @After
    public void closePage() {
        page.close();
    }

    @Test
    public void signedInUserGivesTheMobile() throws Exception {
        User user = new User();
        user.id = 7;
        user.token = "t";
        user.mobile = "13800000000";
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).loginSuccess(user);
        JsonObject answer = page.call("bmGetPassportMobile", "banma", "{}");
        assertEquals(answer.toString(), "13800000000", answer.getAsJsonObject("responseBody").get("mobile").getAsString());
    }

    @Test
    public void noUserFails() throws Exception {
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
        assertEquals(500, page.call("bmGetPassportMobile", "banma", "{}").get("statusCode").getAsInt());
    }
}
