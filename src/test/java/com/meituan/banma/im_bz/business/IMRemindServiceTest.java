package com.meituan.banma.im_bz.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.meituan.banma.im_bz.ImTestEnv;
import com.meituan.banma.im_bz.common.ImBzRemindParam;
import com.meituan.banma.im_bz.request.waybill.ImWaybillInfoRequestParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.meituan.banma.im_bz.request.waybill.ImWaybillInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Remind job: a reminder for a message about a waybill is queued as the remind service's work (job 1001); one
 * without a valid waybill id is dropped; the work shows the overlay banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IMRemindServiceTest {

    @Test
    public void remindForWaybillIsQueuedAndInvalidOneDropped() {
        ImTestEnv.start("http://127.0.0.1:1/");
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);

        ImBzRemindParam invalid = new ImBzRemindParam();
        invalid.waybillInfoRequestParamId = new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId("", "", 0);
        IMRemindService.startRemind(invalid);
        assertEquals(0, scheduler.getAllPendingJobs().size());

        ImBzRemindParam param = new ImBzRemindParam();
        param.waybillInfoRequestParamId = new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId("L100", "", 2);
        IMRemindService.startRemind(param);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(1001, jobs.get(0).getId());

        // The queued work, run with the waybill cached and overlays allowed, shows the banner over other apps.
        ImWaybillInfo.WaybillData waybill = new ImWaybillInfo.WaybillData();
        waybill.compatibleData = new ImWaybillInfo.CompatibleData();
        waybill.compatibleData.recipientName = "王先生";
        ImBzPresenter.getInstance().cacheManager.getWaybillInfoCache().putWaybillData(param.waybillInfoRequestParamId, waybill);
        ShadowSettings.setCanDrawOverlays(true);
        IMRemindService service = Robolectric.buildService(IMRemindService.class).create().get();
        service.onHandleWork(new Intent("com.sankuai.meituan.im_bz.IMRemindService.remind").putExtra("key_order_chat_remind_param", param));
        ShadowLooper.idleMainLooper();
        assertTrue(service.remindView.isAttachedToWindow());
        assertEquals("王先生", param.msgRoleName);
    }

    @Test
    public void secondRemindShowsItsBannerForFullThreeSeconds() {
        ImTestEnv.start("http://127.0.0.1:1/");
        ImBzRemindParam param = new ImBzRemindParam();
        param.waybillInfoRequestParamId = new ImWaybillInfoRequestParam.ImWaybillInfoRequestParamId("L200", "", 2);
        ImWaybillInfo.WaybillData waybill = new ImWaybillInfo.WaybillData();
        waybill.compatibleData = new ImWaybillInfo.CompatibleData();
        ImBzPresenter.getInstance().cacheManager.getWaybillInfoCache().putWaybillData(param.waybillInfoRequestParamId, waybill);
        ShadowSettings.setCanDrawOverlays(true);
        IMRemindService service = Robolectric.buildService(IMRemindService.class).create().get();
        Intent work = new Intent("com.sankuai.meituan.im_bz.IMRemindService.remind").putExtra("key_order_chat_remind_param", param);

        service.onHandleWork(work);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // A second reminder 2 s after the first: its banner stays 3 s from now, past the first one's timeout.
        service.onHandleWork(work);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(service.remindView.isAttachedToWindow());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(service.remindView.isAttachedToWindow());
    }
}
