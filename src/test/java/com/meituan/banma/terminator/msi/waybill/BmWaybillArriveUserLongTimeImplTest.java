package com.meituan.banma.terminator.msi.waybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.msi.MrnMsiPage;
import com.meituan.banma.router.base.BanmaRouterTest;
import com.meituan.banma.terminator.init.task.MrnInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An MRN page's MSI call reaches the app's API through the ServiceLoader table key that names it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmWaybillArriveUserLongTimeImplTest {

    @Test
    public void answersNotArrivedThroughItsTableKey() throws Exception {
        // the router and MRN as the app's start sets them up
        new MrnInitTask().initialize(BanmaRouterTest.initRouter());
        MrnMsiPage page = MrnMsiPage.open("rider://peisong.example?target=taskMap");
        JsonObject answer = page.call("bmWaybillArriveUserLongTime", "banma", "{\"waybillId\":\"42\"}");
        assertEquals(answer.toString(), 200, answer.get("statusCode").getAsInt());
        assertFalse(answer.getAsJsonObject("responseBody").get("arrived").getAsBoolean());
    }
}
