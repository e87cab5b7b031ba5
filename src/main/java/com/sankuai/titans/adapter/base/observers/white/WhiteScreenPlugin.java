/*
 * Plugs white-screen detection into the Titans container lifecycle by forwarding events to one
 * WhiteScreenObserver per plugin. onCreate starts the observer and attaches a
 * WebViewWhiteScreenCheck detector only if detection ends up enabled. Pause, resume and destroy
 * are then passed straight through. The lifecycle filter is how page loads start a detection run.
 */
package com.sankuai.titans.adapter.base.observers.white;

import android.app.Activity;
import android.text.TextUtils;

import com.sankuai.titans.adapter.base.white.WhiteScreenDetector;
import com.sankuai.titans.adapter.base.white.WhiteScreenReportHandler;
import com.sankuai.titans.protocol.context.ContextInfo;
import com.sankuai.titans.protocol.context.TitansContext;
import com.sankuai.titans.protocol.lifecycle.DefaultLifecycleFilter;
import com.sankuai.titans.protocol.lifecycle.LifecycleAdapter;
import com.sankuai.titans.protocol.lifecycle.LifecycleCallbacks;
import com.sankuai.titans.protocol.lifecycle.LifecycleFilter;
import com.sankuai.titans.protocol.lifecycle.LifecycleProvider;
import com.sankuai.titans.protocol.lifecycle.RequestInfo;
import com.sankuai.titans.protocol.lifecycle.annotation.TitansPlugin;
import com.sankuai.titans.protocol.services.ServiceHub;
import com.sankuai.titans.protocol.utils.WebViewListener;

import java.lang.ref.WeakReference;

@TitansPlugin(events = {}, name = "whiteScreenPlugin", version = "20.24.4")
public class WhiteScreenPlugin implements LifecycleProvider {

    public WhiteScreenObserver observer;

    public WhiteScreenPlugin() {
        observer = new WhiteScreenObserver();
    }

    @Override
    public LifecycleCallbacks getLifecycle() {
        return new LifecycleAdapter() {
            @Override
            public void onCreate(TitansContext titansContext) {
                // The container's own switch can force detection on even when the Horn config has
                // it off.
                boolean forceEnabled = titansContext.getConfig().getSwitchConfig().isWhiteScreenDetectionEnabled();
                boolean success = observer.start(forceEnabled);
                // When detection is off nothing is attached, so reporter stays null and every
                // later observer call does nothing.
                if (!success) {
                    return;
                }
                WeakReference<Activity> activityRef = new WeakReference<Activity>(titansContext.getActivity());
                ServiceHub serviceHub = titansContext.getConfig().getServiceHub();
                observer.attach(activityRef, serviceHub, new WhiteScreenObserver.ObserverFactory() {
                    @Override
                    public WhiteScreenDetector create(WhiteScreenConfig config, WhiteScreenReportHandler reporter, long startTime,
                                              WeakReference<Activity> activity) {
                        return new WebViewWhiteScreenCheck(config, reporter, startTime, activity);
                    }
                });
                titansContext.addListener(new WebViewListener() {
                });
            }

            @Override
            public void onDestroy(TitansContext titansContext) {
                observer.onContainerDestroy();

            }

            @Override
            public void onPause(TitansContext titansContext) {
                // isFinishing decides between ending the run and just pausing it.
                observer.onContainerPause(titansContext.getActivity().isFinishing());

            }

            @Override
            public void onResume(TitansContext titansContext) {
                observer.onContainerResume();

            }
        };
    }

    @Override
    public LifecycleFilter getLifecycleFilter() {
        // Enabled state is read when the filter is requested, so no filter is returned unless the
        // observer has already been started with detection on.
        if (!observer.isEnabled()) {
            return null;
        }
        return new DefaultLifecycleFilter() {
            @Override
            public boolean accept(ContextInfo contextInfo, RequestInfo requestInfo) {
                // Each request passed to accept starts detection with its URL, falling back to the
                // page title when the URL is empty. For example, a request with no URL starts the
                // run with the title. accept returns false for every request.
                observer.onPageStarted(!TextUtils.isEmpty(requestInfo.getUrl()) ? requestInfo.getUrl() : contextInfo.getTitle());
                return false;
            }
        };
    }
}
