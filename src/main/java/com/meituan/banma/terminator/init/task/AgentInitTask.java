/*
 * Registers the app's agents with AppContext during startup. One CommonAgent is registered on its
 * own, and the same instance then joins four more agents in an AppContext.AppAgentBuilder that is
 * registered as a whole.
 */
package com.meituan.banma.terminator.init.task;

import android.app.Application;

import com.meituan.banma.base.common.AppContext;
import com.meituan.banma.terminator.common.agent.AgentSupport;
import com.meituan.banma.terminator.common.agent.CommonAgent;
import com.meituan.banma.terminator.init.AppInitTask;
import com.meituan.banma.terminator.modularity.ActivityAnalyticsCallback;
import com.meituan.banma.terminator.modularity.JsonExceptionReporter;
import com.meituan.banma.terminator.modularity.LoginChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AgentInitTask extends AppInitTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.terminator.init.AppInitTask
    public void initialize(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method's constant, accessDispatch handles the
        // call and none of the registrations below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4139359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4139359);
            return;
        }
        CommonAgent commonAgent = new CommonAgent();
        AppContext.registerAgent(commonAgent, false);
        AppContext.AppAgentBuilder appAgentBuilder = new AppContext.AppAgentBuilder();
        // setEnabled(false) is applied at the end of this chain, before AppContext.register
        // receives the builder on the next line.
        appAgentBuilder.addAgent(commonAgent).addAgent(new ActivityAnalyticsCallback()).addAgent(new AgentSupport()).addAgent(new LoginChecker()).addAgent(new JsonExceptionReporter()).setEnabled(false);
        AppContext.register(appAgentBuilder);
    }
}
