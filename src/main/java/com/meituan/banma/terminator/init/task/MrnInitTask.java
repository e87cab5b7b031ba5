/*
 * Starts MrnManager.initMrn with a MrnComponentConfig that answers its configuration queries. The
 * config reads string resources from the context held by BaseMrnConfig, takes the app id from
 * CsiInfoHelper and the city from AppStore. It returns constants for the host, version, bundle
 * name, scheme and web URL prefix. Most getters first offer the call to PatchProxy under their own
 * constant and fall back to the shown body; getHostName and getVersionCode have no such check.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.base.common.AppConstants;
import com.meituan.banma.csi.CsiInfoHelper;
import com.meituan.banma.mrn.component.BaseMrnConfig;
import com.meituan.banma.mrn.component.MrnManager;
import com.meituan.banma.terminator.AppStore;
import com.meituan.banma.terminator.R;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3623451)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3623451);
        } else {
            // A new config object is built on every call, holding the Application as its context.
            MrnManager.initMrn(application, new MrnComponentConfig(application));
        }
    }

    /**
     * Each getter computes its answer when called, reading resources or stores afresh, so the
     * object caches no values.
     */
    static class MrnComponentConfig extends BaseMrnConfig {
        /**
         * Separate static hook for the nested class, and its getters check this field rather than
         * the outer class's one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public MrnComponentConfig(Context context) {
            // Java requires super(context) to run first, so the patch check comes after the base
            // class already holds the context. A patch can add work but cannot skip that step.
            super(context);
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15234588)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15234588);
            }
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getAppCodeTest() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2809822)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2809822);
            }
            // Built from the app_code resource with "_test" appended. For example, an app_code of
            // "xyz" gives "xyz_test".
            return this.context.getString(R.string.app_code) + "_test";
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getAppCodeKey() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12783333)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12783333);
            }
            // Returns the app_code resource with no suffix, the same resource getAppCodeTest
            // builds on.
            return this.context.getString(R.string.app_code);
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getPrefTokenKey() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1868379)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1868379);
            }
            return this.context.getString(R.string.pref_token);
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getUserTokenKey() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1823785)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1823785);
            }
            return this.context.getString(R.string.pref_token);
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public int getAppId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15491295)) {
                return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15491295)).intValue();
            }
            // The value comes from CsiInfoHelper at the moment of the call, and the int passes
            // through unchanged.
            return CsiInfoHelper.getAppId();
        }

        /**
         * Unlike the other getters, this one and getVersionCode skip the patch check and return
         * AppConstants values directly.
         */
        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getHostName() {
            return AppConstants.MRN_HOST;
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public int getVersionCode() {
            return AppConstants.MRN_VERSION;
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public long getOrgCityId() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16589701)) {
                return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16589701)).longValue();
            }
            // Read from AppStore on every call, so the currently stored city is returned rather
            // than one fixed when initMrn ran.
            return AppStore.getUserOrgCityId();
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getBundleName() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15339416)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15339416);
            }
            return "banma_fe_terminator";
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getScheme() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8741638)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8741638);
            }

            // Returned as a literal rather than built from resources like the app code keys above.
            return "terminator://wwww.host.example";
        }

        @Override // com.meituan.banma.mrn.component.BaseMrnConfig
        public String getWebUrlPrefix() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9809869)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9809869);
            }

            return "terminator://www.host.example/web?url=";
        }
    }
}
