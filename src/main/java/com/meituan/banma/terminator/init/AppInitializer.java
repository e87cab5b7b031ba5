/*
 * Builds and runs the app's startup sequence once per process. init stores the Application, then
 * initTasks fills the task list and runTasks calls initialize on each task in list order on the UI
 * thread. The list is a fixed common set, followed by a further set only when ProcessHelper
 * reports the main process. The initialized flag makes later init calls return before any task is
 * built or rerun, though they still replace the stored Application. Each method first asks
 * PatchProxy whether a redirect exists; if one does, the call goes to accessDispatch and the
 * method's own body is skipped.
 */
package com.meituan.banma.terminator.init;

import android.app.Application;
import android.support.annotation.UiThread;

import com.meituan.banma.terminator.init.task.AccountInitTask;
import com.meituan.banma.terminator.init.task.ActivityCallbackTask;
import com.meituan.banma.terminator.init.task.AgentInitTask;
import com.meituan.banma.terminator.init.task.BabelInitTask;
import com.meituan.banma.terminator.init.task.BioassayInitTask;
import com.meituan.banma.terminator.init.task.ClientConfigTask;
import com.meituan.banma.terminator.init.task.CoreInitTask;
import com.meituan.banma.terminator.init.task.CrashReporterInitTask;
import com.meituan.banma.terminator.init.task.DaemonInitTask;
import com.meituan.banma.terminator.init.task.DataBoardInitTask;
import com.meituan.banma.terminator.init.task.DeviceInitTask;
import com.meituan.banma.terminator.init.task.HornInitTask;
import com.meituan.banma.terminator.init.task.ImageLoaderInitTask;
import com.meituan.banma.terminator.init.task.KnbInitTask;
import com.meituan.banma.terminator.init.task.LoganInitTask;
import com.meituan.banma.terminator.init.task.MapInitTask;
import com.meituan.banma.terminator.init.task.MatrixInitTask;
import com.meituan.banma.terminator.init.task.MercuryInitTask;
import com.meituan.banma.terminator.init.task.MetricsInitTask;
import com.meituan.banma.terminator.init.task.MmpInitTask;
import com.meituan.banma.terminator.init.task.MonitorInitTask;
import com.meituan.banma.terminator.init.task.MrnInitTask;
import com.meituan.banma.terminator.init.task.MsiInitTask;
import com.meituan.banma.terminator.init.task.MtGuardInitTask;
import com.meituan.banma.terminator.init.task.NetInitTask;
import com.meituan.banma.terminator.init.task.PushInitTask;
import com.meituan.banma.terminator.init.task.RobustInitTask;
import com.meituan.banma.terminator.init.task.RouterInitTask;
import com.meituan.banma.terminator.init.task.ServiceLoaderInitTask;
import com.meituan.banma.terminator.init.task.StatisticsInitTask;
import com.meituan.banma.terminator.init.task.UuidInitTask;
import com.meituan.banma.terminator.utils.ProcessHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppInitializer {
    /**
     * Created eagerly when the class loads, and getInstance only returns it; the constructor is
     * public, so any other instance would keep its own flag and list.
     */
    public static AppInitializer instance = new AppInitializer();

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true before the tasks are built, so if a task throws, the flag stays true and a
     * second init call will not retry the remaining tasks.
     */
    public boolean initialized;
    /**
     * Filled only by initTasks, in run order: the common tasks first, with the main-process tasks
     * appended after them.
     */
    public List<AppInitTask> tasks;
    public Application application;

    public AppInitializer() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9195987)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9195987);
            return;
        }
        initialized = false;
        tasks = new ArrayList<>();
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    @UiThread
    public void init(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 16585272)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 16585272);
            return;
        }
        // Assigned before the initialized check because initTasks reads this field to decide the
        // process and runTasks passes it to every task; a repeat call overwrites it but runs
        // nothing.
        this.application = application;
        if (initialized) {
            return;
        }

        initialized = true;

        initTasks();
        runTasks();
    }

    private void initTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6171737)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6171737);
            return;
        }
        // Order here is the run order: DataBoardInitTask runs first and CoreInitTask second, so a
        // task that depends on another's setup must stay after it in this list.
        tasks.addAll(Arrays.asList(
                new DataBoardInitTask(),
                new CoreInitTask(),
                new AgentInitTask(),
                new UuidInitTask(),
                new RobustInitTask(),
                new DeviceInitTask(),
                new MrnInitTask(),
                new HornInitTask(),
                new ServiceLoaderInitTask(),
                new LoganInitTask(),
                new CrashReporterInitTask(),
                new MetricsInitTask(),
                new StatisticsInitTask(),
                new MtGuardInitTask(),
                new MonitorInitTask(),
                new BabelInitTask(),
                new NetInitTask(),
                new AccountInitTask(),
                new MsiInitTask(),
                new MmpInitTask(),
                new ImageLoaderInitTask(),
                new RouterInitTask(),
                new PushInitTask(),
                new MapInitTask(),
                new MatrixInitTask()
        ));

        //仅主进程需要的任务
        if (ProcessHelper.isMainProcess(application)) {
            // Appended after the common list, so in the main process these six run last, from
            // ClientConfigTask to BioassayInitTask; other processes never run them.
            tasks.addAll(Arrays.asList(
                    new ClientConfigTask(),
                    new KnbInitTask(),
                    new MercuryInitTask(),
                    new ActivityCallbackTask(),
                    new DaemonInitTask(),
                    new BioassayInitTask()
            ));
        }
    }

    /**
     * 遍历队列中的任务，调用任务对象的initialize方法
     */
    @UiThread
    private void runTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3367688)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3367688);
            return;
        }
        // Runs synchronously in list order on the caller's thread; an exception from one task
        // propagates out of init, and the tasks after it are not run.
        for (AppInitTask task : tasks) {
            task.initialize(application);
        }
    }
}
