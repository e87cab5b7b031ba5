/*
 * Sets up networking in three ordered steps: BanmaNetManager with a TerminatorHttpConfig, then
 * com.meituan.android.singleton.h.a with the app context, an INetFactoryImpl and an anonymous
 * callback object, then DownloadManager with a default DownloadConfiguration built from the
 * Application. The callback computes each value when it is called. User id, token, org city id,
 * device id, current page, channel and location therefore reflect whatever their sources hold at
 * that time. Its other methods return fixed numbers, a fixed version string, empty strings or
 * false.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.base.common.ui.PageTracker;
import com.meituan.banma.base.net.BanmaNetManager;
import com.meituan.banma.terminator.AppInfo2;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.net.TerminatorHttpConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.downloader.DownloadConfiguration;
import com.sankuai.meituan.retrofit2.downloader.DownloadManager;

public class NetInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetInitTask() {
    }

    @Override
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = NetInitTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4010853)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4010853);
            // Returning here means a patch that handles this method replaces all three setup
            // steps, the download configuration included.
            return;
        }
        BanmaNetManager.init(application, new TerminatorHttpConfig());
        // This step takes its context from AppContext.getContext() rather than from the
        // Application parameter that the other two steps use.
        com.meituan.android.singleton.h.a(AppContext.getContext(), new INetFactoryImpl(), new com.sankuai.meituan.kernel.net.a() {
            @Override
            public long a() {
                // User id and token both come from the object returned by
                // com.meituan.android.singleton.j.a(), which is looked up again on each call.
                return com.meituan.android.singleton.j.a().getUserId();
            }

            @Override
            public long c() {
                return AppStore.getUserOrgCityId();
            }

            @Override
            public String b() {
                return com.meituan.android.singleton.j.a().getToken();
            }

            @Override
            public String i() {
                return AppUtil.getDeviceId(AppContext.getContext());
            }

            @Override
            public String f() {
                return PageTracker.getCurrentPage();
            }

            @Override
            public int h() {
                return 359;
            }

            @Override
            public String k() {
                return "2.1.4.378";
            }

            @Override
            public String g() {
                return AppInfo2.getChannel();
            }

            @Override
            public String d() {
                return "";
            }

            @Override
            public boolean m() {
                return false;
            }

            // o() is declared to return Object, but it hands back the MtLocation from getLocation.
            @Override
            public Object o() {
                return getLocation();
            }

            public MtLocation getLocation() {
                // The location request passes a fixed tag string to
                // com.meituan.android.privacy.locate.f.a().a.
                return com.meituan.android.privacy.locate.f.a().a("pylon:netsingleton");
            }

            @Override
            public int l() {
                return 20104;
            }

            @Override
            public String j() {
                return "";
            }

            @Override
            public String n() {
                return "";
            }
        });
        // The downloader is configured last, using only defaults built from the Application.
        DownloadManager.config(new DownloadConfiguration.Builder(application).build());
    }
}
