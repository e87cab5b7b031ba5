/*
 * Keeps the host's AppInfo agent and debug flag in static fields and answers application, name,
 * environment and process questions from them. registerAgent stores the agent and runs
 * AppConstants.init when the agent has an application. register then sends the builder's objects
 * to the analytics, exception, timer and log singletons by type. Each context getter ends in
 * getApplication, so it returns null until an agent with an application is registered. register
 * passes the current debug flag, which is false unless registerAgent ran earlier.
 */
package com.meituan.banma.base.common;

import android.app.Application;
import android.content.Context;

import com.meituan.banma.base.common.analytics.AnalyticsDispatcher;
import com.meituan.banma.base.common.analytics.AnalyticsListener;
import com.meituan.banma.base.common.log.LogHandler;
import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.base.common.timer.TimerCondition;
import com.meituan.banma.base.common.timer.TimerManager;
import com.meituan.banma.base.common.utils.ProcessUtils2;
import com.meituan.banma.base.common.utils.exception.ExceptionCallback;
import com.meituan.banma.base.common.utils.exception.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the host's AppInfo agent and the application context. The host registers
 * its agent once (registerAgent) and then the agents of an AppAgentBuilder (register).
 */
public class AppContext {
    /**
     * Patch hook: when PatchProxy accepts a call, the method body below the check is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Environment type that counts as the test environment. */
    public static final int ENV_TEST = 1;

    /**
     * Null until registerAgent or register supplies one; the getters treat null as no app.
     */
    public static AppInfo agent;
    public static boolean debug;
    /**
     * Replaced on each register call.
     */
    public static AppAgentBuilder builder;

    /**
     * Keeps the agent and fills AppConstants from its application. A later call replaces the
     * agent.
     */
    public static void registerAgent(AppInfo appInfo, boolean isDebug) {
        Object[] objArr = {appInfo, new Boolean(isDebug)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15776057)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15776057);
            return;
        }
        agent = appInfo;
        debug = isDebug;
        // A null agent, or one without an application, is still stored, but AppConstants.init is
        // skipped and its fields keep their defaults.
        if (appInfo != null && appInfo.getApplication() != null) {
            AppConstants.init(appInfo.getApplication());
        }
    }

    /**
     * Hands each agent of the builder to the place that uses its type; an info provider is taken
     * as the agent when none is registered yet.
     */
    public static void register(AppAgentBuilder appAgentBuilder) {
        Object[] objArr = {appAgentBuilder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5685177)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5685177);
            return;
        }
        builder = appAgentBuilder;
        // An agent set earlier by registerAgent wins: the info provider is then ignored, and the
        // current debug flag is passed on unchanged.
        if (appAgentBuilder.infoProvider != null && agent == null) {
            registerAgent(appAgentBuilder.infoProvider, debug);
        }
        // The forwarder is set before the loop, so a LogHandler found among the agents is handed
        // to Logger2.setHandler after it.
        if (appAgentBuilder.logForwarder != null) {
            Logger2.setHandler(appAgentBuilder.logForwarder);
        }
        Logger2.setEnabled(appAgentBuilder.enabled);
        // The type checks are not exclusive, so an object that implements several of these
        // interfaces is handed to each matching setter. Only the first AppInfo is used, and only
        // when no agent was registered, because agent is no longer null after it.
        for (Object item : appAgentBuilder.agents) {
            if (item instanceof AppInfo && agent == null) {
                registerAgent((AppInfo) item, debug);
            }
            if (item instanceof AnalyticsListener) {
                AnalyticsDispatcher.setListener((AnalyticsListener) item);
            }
            if (item instanceof ExceptionCallback) {
                ExceptionReporter.setListener((ExceptionCallback) item);
            }
            if (item instanceof TimerCondition) {
                TimerManager.getInstance().setCondition((TimerCondition) item);
            }
            if (item instanceof LogHandler) {
                Logger2.setHandler((LogHandler) item);
            }
        }
    }

    /**
     * The matrix SDK's names for registerAgent and register.
     */
    public static void init(AppInfo appInfo, boolean isDebug) {
        registerAgent(appInfo, isDebug);
    }

    public static void setBuilder(AppAgentBuilder appAgentBuilder) {
        register(appAgentBuilder);
    }

    public static AppInfo getAgent() {
        return agent;
    }

    public static Application getApplication() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11019230)) {
            return (Application) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11019230);
        }
        // Null until an agent is registered.
        return agent == null ? null : agent.getApplication();
    }

    /**
     * Same value as getApplication, typed as Context; getInstance, get and getAppAgent below
     * return the same.
     */
    public static Context getContext() {
        return getApplication();
    }

    public static Context getInstance() {
        return getApplication();
    }

    public static Context get() {
        return getApplication();
    }

    public static Context getAppAgent() {
        return getApplication();
    }

    public static String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15882940)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15882940);
        }
        // Returns an empty string rather than null when no agent is registered.
        return agent == null ? "" : agent.getAppName();
    }

    /**
     * False until registerAgent sets it; getDebugFlag returns the same value.
     */
    public static boolean isDebug() {
        return debug;
    }

    public static boolean getDebugFlag() {
        return debug;
    }

    public static boolean isTestEnv() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12497126)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12497126)).booleanValue();
        }
        // With no agent this is false; otherwise the agent's environment type must equal ENV_TEST,
        // which is 1.
        return agent != null && agent.getEnvironmentType() == ENV_TEST;
    }

    public static boolean isMainProcess() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11509324)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11509324)).booleanValue();
        }
        // With no agent the context is null, and ProcessUtils2.isMainProcess then returns false.
        return ProcessUtils2.isMainProcess(getContext());
    }

    /**
     * Collects the host's agents; register hands them out. Each agent is put where its type is
     * used (analytics listener, exception callback, timer condition, log handler).
     */
    public static class AppAgentBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * addAgent fills this in call order, which is the order register hands the agents out; a
         * null entry matches no type check and is skipped.
         */
        public final List<Object> agents = new ArrayList<>();
        /**
         * register uses it only when no agent is registered yet.
         */
        public AppInfo infoProvider;
        /**
         * register sets it on Logger2 before it walks the agents list.
         */
        public LogHandler logForwarder;
        /** Turns Logger2's logcat output on or off. */
        public boolean enabled = true;

        public AppAgentBuilder addAgent(Object agent) {
            Object[] objArr = {agent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15540931)) {
                return (AppAgentBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15540931);
            }
            agents.add(agent);
            return this;
        }

        public AppAgentBuilder withInfoProvider(AppInfo appInfo) {
            infoProvider = appInfo;
            return this;
        }

        public AppAgentBuilder withLogForwarder(LogHandler logHandler) {
            logForwarder = logHandler;
            return this;
        }

        public AppAgentBuilder setEnabled(boolean enable) {
            enabled = enable;
            return this;
        }
    }
}
