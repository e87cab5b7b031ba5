package com.meituan.banma.im_bz.business;

import static org.junit.Assert.assertEquals;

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

import java.util.List;

/**
 * Remind job: a reminder for a message about a waybill is queued as the remind service's work (job 1001); one
 * without a valid waybill id is dropped.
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
    }
}
