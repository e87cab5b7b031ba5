/*
 * Holds the settings a downloader is created with, assembled through the nested Builder. The
 * Builder constructor seeds defaults (the app context, NetworkType.GLOBAL_OFF and a console log
 * listener), the chainable setters override them, and build() copies the values into a fresh
 * DownloadConfiguration whose public fields and getters expose them. build() also settles how HTTP
 * calls are made: a call factory key takes precedence over a call factory object, and when neither
 * was set a fixed default key is used, so the result carries exactly one of the two.
 */
package com.sankuai.meituan.retrofit2.downloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CallFactoryKey;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.LogUtils;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class DownloadConfiguration {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared default for each Builder; every message goes to standard output with a bracketed tag
     * prefix, so "done" prints as "[MtDownloader]done".
     */
    public static final LogUtils.LogListener DEFAULT_LOG_LISTENER = new LogUtils.LogListener() {
        @Override
        public void out(String message) {
            System.out.println("[MtDownloader]" + message);
        }
    };
    public Context               appContext;          //App context
    public NetworkType           globalNetworkType;  //Global network type
    public RawCall.Factory       callFactory;        //Http connetion factory
    @CallFactoryKey
    public String                callFactoryKey;     //Call factory key
    public Interceptor           interceptor;        //Interceptor
    public LogUtils.LogListener  logListener;        //Log listener
    public ReportListener        reportListener;     //Report listener

    public Context getAppContext() {
        return appContext;
    }

    public NetworkType getGlobalNetworkType() {
        return globalNetworkType;
    }

    public RawCall.Factory getCallFactory() {
        return callFactory;
    }

    public String getCallFactoryKey() {
        return callFactoryKey;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public LogUtils.LogListener getLogListener() {
        return logListener;
    }

    public ReportListener getReportListener() {
        return reportListener;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LogUtils.LogListener  logListener;      //Log listener
        public RawCall.Factory       callFactory;      //Http connetion factory
        @CallFactoryKey
        public String                callFactoryKey;   //Call factory key
        public Interceptor           interceptor;      //Interceptor
        public ReportListener        reportListener;   //Report listener
        public Context               appContext;       //App context
        public NetworkType           globalNetworkType;//Global network type

        /**
         * The context is stored without a null check. If a runtime patch is installed for this
         * method, PatchProxy runs it instead and the rest of the body is skipped; the same guard
         * opens the other patched methods in these files.
         */
        public Builder(@NonNull Context appContext) {
            if (PatchProxy.isSupport(new Object[]{appContext}, this, changeQuickRedirect, 1118673)) {
                PatchProxy.accessDispatch(new Object[]{appContext}, this, changeQuickRedirect, 1118673);
                return;
            }
            globalNetworkType = NetworkType.GLOBAL_OFF;
            this.logListener = DEFAULT_LOG_LISTENER;
            this.appContext = appContext;
        }

        /**
         * A null argument is ignored, so the previous value (GLOBAL_OFF by default) stays in
         * place.
         */
        public Builder setGlobalNetworkType(NetworkType globalNetworkType) {
            if (PatchProxy.isSupport(new Object[]{globalNetworkType}, this, changeQuickRedirect, 1303894)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{globalNetworkType}, this, changeQuickRedirect, 1303894);
            }
            if (globalNetworkType != null) {
                this.globalNetworkType = globalNetworkType;
            }
            return this;
        }

        /**
         * Unlike the other setters, null is rejected with a NullPointerException; the factory is
         * used by build() only when no call factory key has been set.
         */
        public Builder setCallFactory(RawCall.Factory callFactory) {
            if (PatchProxy.isSupport(new Object[]{callFactory}, this, changeQuickRedirect, 8648311)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{callFactory}, this, changeQuickRedirect, 8648311);
            }
            if (callFactory == null) {
                throw new NullPointerException("callFactory==null");
            }
            this.callFactory = callFactory;
            return this;
        }

        public Builder setCallFactoryKey(@CallFactoryKey String callFactoryKey) {
            this.callFactoryKey = callFactoryKey;
            return this;
        }

        public Builder setIntercptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        /**
         * Null is accepted and replaces the default console listener, and build() copies that null
         * into the configuration.
         */
        public Builder setLogListener(LogUtils.LogListener logListener) {
            this.logListener = logListener;
            return this;
        }

        public Builder setReportListener(ReportListener reportListener) {
            this.reportListener = reportListener;
            return this;
        }

        /**
         * Each call makes a new configuration, so one Builder can produce several; field values
         * are assigned by reference.
         */
        public DownloadConfiguration build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1109050)) {
                return (DownloadConfiguration) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1109050);
            }
            DownloadConfiguration configuration = new DownloadConfiguration();
            configuration.appContext = this.appContext;
            configuration.globalNetworkType = this.globalNetworkType;
            // Precedence example: with both a key and a factory set, only the key is copied and
            // callFactory stays null; with neither, the default key is filled in.
            if (this.callFactoryKey != null) {
                configuration.callFactoryKey = this.callFactoryKey;
            } else if (this.callFactory != null) {
                configuration.callFactory = this.callFactory;
            } else {
                configuration.callFactoryKey = "defaultokhttp";
            }
            if (interceptor != null) {
                configuration.interceptor = this.interceptor;
            }
            configuration.logListener = this.logListener;
            configuration.reportListener = this.reportListener;
            return configuration;
        }
    }
}
