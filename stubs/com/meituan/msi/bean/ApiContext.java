// Stand-in for the MSI (unified container API) SDK: the API context an event module is made with; its
// scope names the caller's sessions (e.g. its Bluetooth scan).
package com.meituan.msi.bean;

public interface ApiContext {
    ScopeInfo getScopeInfo();

    class ScopeInfo {
        public String scopeId;

        public ScopeInfo(String scopeId) {
            this.scopeId = scopeId;
        }
    }
}
