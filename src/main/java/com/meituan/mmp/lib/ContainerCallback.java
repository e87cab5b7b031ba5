/*
 * Receives app-loading events for one ContainerController and turns them into launch steps on that
 * controller. onAppPropUpdated and onAllPackagePrepared record stages and report launch tags, then
 * pass the prop or package work on to the controller. Package preparation and service readiness
 * are each split in two: the event method does quick reporting and then hands the rest to
 * TaskExecutor as a PackagesReadyTask or ServiceReadyTask. Those tasks call runAllPackagePrepared
 * and runServiceReady, which share controller flags (packages prepared, service ready, launch
 * pending, page ready). Whichever of the two runs second starts a pending page, so the events may
 * arrive in either order, and both end in checkReady.
 */
package com.meituan.mmp.lib;

import com.meituan.mmp.lib.devtools.DevToolsManager;
import com.meituan.mmp.lib.engine.PackageUtils;
import com.meituan.mmp.lib.executor.TaskExecutor;
import com.meituan.mmp.lib.trace.TraceLog;
import com.meituan.mmp.lib.update.MMPAppProp;
import com.meituan.mmp.lib.update.MMPPackageInfo;
import com.meituan.mmp.lib.utils.CollectionUtil;
import com.meituan.mmp.lib.utils.JsonUtil;
import com.meituan.mmp.main.TraceSection;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ContainerCallback extends com.meituan.mmp.lib.engine.AppLoadListener {

    public final ContainerController controller;

    public ContainerCallback(ContainerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAppPropUpdated(final MMPAppProp appProp) {
        // Stage recording is skipped when MPConfig is enabled; the trace log and the prop update
        // below run either way.
        if (!com.meituan.mmp.lib.mp.MPConfig.isEnabled()) {
            ContainerController.getStageRecorder().record(ContainerController.appPropStage);
        }
        TraceLog.info("ContainerController", "onAppPropUpdated");
        // The loader's load info map supplies the isFusion value, which is passed to the reporter
        // as-is.
        Map<String, Object> devProperties = controller.engine.getLoader().getLoadInfo();
        controller.launchReporter.addTag("isFusion", devProperties.get("isFusion"));
        controller.updateAppProp(appProp);
    }

    @Override
    public void onAllPackagePrepared(final List<MMPPackageInfo> packageInfos) {
        if (!com.meituan.mmp.lib.mp.MPConfig.isEnabled()) {
            ContainerController.getStageRecorder().record(ContainerController.packagePreparedStage);
        }
        TraceLog.infoWithId("ContainerController", controller.instanceId, "onAllPackagePrepared");
        // loadResult is computed from the current app prop and the package list before any
        // reporting, so later steps that read it see this result.
        controller.loadResult = PackageUtils.getLoadResult(ContainerController.getAppProp(controller), packageInfos);
        Map<String, Object> devProperties = controller.engine.getLoader().getLoadInfo();
        controller.launchReporter.addTag("needDownloadPackages", devProperties.get("needDownloadPackages"));
        controller.launchReporter.addTag("checkUpdateMode", devProperties.get("checkUpdateMode"));
        controller.launchReporter.markPoint("mmp.launch.point.prepare.files");
        PackageUtils.reportPackages(controller.launchReporter, ContainerController.getAppProp(controller), packageInfos);
        // The marker is set only when a service with a bridge already exists; otherwise this step
        // is skipped.
        if (controller.service != null && controller.service.bridge != null) {
            controller.service.bridge.markEvent("PostMsg2M_Page");
        }
        // The rest of preparation runs later through runAllPackagePrepared, with the package list
        // passed along as received.
        TaskExecutor.submit(PackagesReadyTask.create(this, packageInfos));
    }

    /**
     * Second half of onAllPackagePrepared, run from PackagesReadyTask. The packages-prepared flag
     * is set first so that runServiceReady and onPackageLoadSuccess, which test it, see the new
     * state.
     */
    public static void runAllPackagePrepared(final ContainerCallback instance, final List<MMPPackageInfo> packageInfos) {
        TraceLog.debug("ContainerController", "onAllPackagePrepared run");
        TraceSection.begin("onAllPackagePrepared");
        ContainerController.setPackagesPrepared(instance.controller, true);

        // With an empty list (as judged by CollectionUtil.isEmpty) or a null first entry, the
        // main-package flag is set here rather than through onPackageLoadSuccess.
        if (CollectionUtil.isEmpty(packageInfos) || packageInfos.get(0) == null) {
            ContainerController.setMainPackageLoaded(instance.controller, true);
        }
        // Dev tools are created only in dev mode or when DebugHelper reports debug, and only if a
        // DevToolsManager exists. The result goes to both the controller and its runtime context,
        // and it is attached only when non-null.
        if ((instance.controller.isDevMode() || DebugHelper.isDebug()) && DevToolsManager.getInstance() != null) {
            instance.controller.devTools = DevToolsManager.getInstance().createDevTools();
            instance.controller.runtimeContext.devTools = instance.controller.devTools;
            if (instance.controller.devTools != null) {
                instance.controller.devTools.attach(instance.controller.getContext(), instance.controller.instanceId, true);
            }
        }
        // A launch requested earlier starts here only if the service is already ready;
        // runServiceReady makes the mirror check, so the page starts once, after both halves.
        if (ContainerController.isLaunchPending(instance.controller) && instance.controller.serviceReady) {
            ContainerController.startPage(instance.controller, ContainerController.getLaunchParams(instance.controller));
        }

        ContainerController.checkReady(instance.controller);

        // A page not yet prepared is prepared with the same launch params used for starting.
        if (!instance.controller.pagePrepared) {
            ContainerController.preparePage(instance.controller, ContainerController.getLaunchParams(instance.controller));
        }
        // The trace context gets the appid and version only when an app prop is present.
        if (ContainerController.getAppProp(instance.controller) != null) {
            com.meituan.mmp.lib.trace.TraceContext.getInstance().setAppInfo(ContainerController.getAppProp(instance.controller).appid,
                    ContainerController.getAppProp(instance.controller).version);
        }
        TraceSection.end();
    }

    /**
     * The service-to-route timer always starts here. The load-service timer ends here only if
     * packages are prepared and the main package is loaded; otherwise onPackageLoadSuccess can end
     * it. The remaining work is posted as a ServiceReadyTask.
     */
    @Override
    public void onServiceReady() {
        controller.launchReporter.startDuration("mmp.launch.duration.service.ready.to.app.route");
        if (ContainerController.isPackagesPrepared(controller) && ContainerController.isMainPackageLoaded(controller)) {
            controller.launchReporter.endDuration("mmp.launch.duration.load.service");
        }
        TaskExecutor.post(ServiceReadyTask.create(this));
    }

    /**
     * Second half of onServiceReady, run from ServiceReadyTask. serviceReady is set before the
     * pending-launch check, so a runAllPackagePrepared that runs later can start the page.
     */
    public static void runServiceReady(final ContainerCallback instance) {
        TraceLog.info("ContainerController", "onServiceReady() run");
        instance.controller.serviceReady = true;

        if (ContainerController.isLaunchPending(instance.controller) && ContainerController.isPackagesPrepared(instance.controller)) {
            ContainerController.startPage(instance.controller, ContainerController.getLaunchParams(instance.controller));
        }
        // A ready page is told that the service is ready, with appServiceId set to "as_" plus the
        // app service hash code (hash 12345 gives "as_12345"), and then routing proceeds. If the
        // page is not ready, a page is created instead.
        if (instance.controller.pageReady) {
            JSONObject launchParams = JsonUtil.build("appServiceId",
                    "as_" + instance.controller.appService.hashCode());
            ContainerController.getPage(instance.controller).sendServiceReady(launchParams);
            instance.controller.routeToPage();
        } else {
            instance.controller.createPage();
        }

        ContainerController.checkReady(instance.controller);
    }

    /**
     * packageInfo must be non-null, since it is read for logging. Only the first reported
     * main-package load sets the flag and runs checkReady; later or unreported loads only log. The
     * load-service timer ends here when packages are prepared and the service is ready, which
     * mirrors the check in onServiceReady.
     */
    @Override
    public void onPackageLoadSuccess(MMPPackageInfo packageInfo, boolean needReport) {
        TraceLog.info("ContainerController", "onPackageLoadSuccess: ", packageInfo.name, packageInfo, packageInfo.version, packageInfo.loadType);
        if (packageInfo.isMainPackage() && needReport
                && !ContainerController.isMainPackageLoaded(controller)) {
            ContainerController.setMainPackageLoaded(controller, true);
            if (ContainerController.isMainPackageLoaded(controller)
                    && ContainerController.isPackagesPrepared(controller) && controller.serviceReady) {
                controller.launchReporter.endDuration("mmp.launch.duration.load.service");
            }
            ContainerController.checkReady(controller);
        }
    }

    /**
     * Every failure is reported first. After launch it is shown as an error in the container;
     * before launch it fails the launch, with the exception passed along.
     */
    @Override
    public void onLoadFailed(int status, String message, Exception exception) {
        ContainerController.reportError(controller, message, exception);
        if (controller.isLaunched()) {
            controller.showError(status, message);
        } else {
            controller.failLaunch(status, message, exception);
        }
    }
}
