// Stand-in for the Titans debug plugin (com.sankuai.titans.debug.adapter.plugin.DebugScript): a script the
// debug panel can inject into a page.
package com.sankuai.titans.debug.adapter.plugin;

public class DebugScript {
    public String label;
    public String script;
    public String labelId;
}
