/*
 * Maps app lifecycle events onto start and stop calls for the trackers, the arrive judges,
 * periodic link flushing, the algorithm executors and the IoT engine cache, choosing the action by
 * eventKey. Login starts the judges, and also starts periodic flushing when the default feature
 * switch equals 1. Logout tears all of these down. Tracker state then follows rider status and
 * fetched config, but trackers stay on while the detect list still holds entries.
 */
package com.meituan.banma.matrix.waybill.dispatcher;

import com.meituan.banma.matrix.algdeploy.AlgDeployManager;
import com.meituan.banma.matrix.base.link.report.LinkReporter;
import com.meituan.banma.matrix.config.ConfigConstants;
import com.meituan.banma.matrix.iotengine.cache.IotEngineCache;
import com.meituan.banma.matrix.MatrixManager;
import com.meituan.banma.matrix.waybill.ArriveDetectManager;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;

/**
 * {@link MatrixAlgEvent}事件回调处理类
 */
public class AlgEventRouter implements MatrixAlgEventListener {

    @Override
    public void onEvent(MatrixAlgEvent awaitMeEvent) {

        // Keys not listed here do nothing, and a null eventKey makes a string switch throw.
        switch (awaitMeEvent.eventKey) {
            case "loginSuccess":
                ArriveDetectManager.getInstance().startJudges();
                if (ConfigConstants.featureSwitchDefault == 1) {
                    LinkReporter.getInstance().startPeriodicFlush();
                }
                break;
            case "logout":
                MatrixManager.getInstance().stopTrackers();
                ArriveDetectManager.getInstance().stopJudges();
                LinkReporter.getInstance().stopPeriodicFlush();
                AlgDeployManager.getInstance().stopAllExecutors();
                IotEngineCache.getInstance().clear();
                break;
            case "riderStatusOn":
                MatrixManager.getInstance().startTrackers();
                break;
            case "riderStatusOff":
                // Going off duty stops the trackers only when no waybill is being detected, so
                // pending arrive detection keeps its data.
                if (ArriveDetectManager.getInstance().getDetectList().size() == 0) {
                    MatrixManager.getInstance().stopTrackers();
                }
                break;
            case "configFetched":
                // A config refresh can switch trackers either way: they run if tracking is enabled
                // or detection has entries, and stop otherwise.
                if (MatrixManager.getInstance().getConfig().isTrackingEnabled() || ArriveDetectManager.getInstance().getDetectList().size() > 0) {
                    MatrixManager.getInstance().startTrackers();
                } else {
                    MatrixManager.getInstance().stopTrackers();
                }
                break;
        }
    }
}
