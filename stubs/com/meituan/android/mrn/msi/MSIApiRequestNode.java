// Stand-in for the MRN SDK (com.meituan.android.mrn.msi.MSIApiRequestNode): an MSI call as JSON
// {"name","scope","args"}, the form the MSI portal reads.
package com.meituan.android.mrn.msi;

import com.google.gson.JsonElement;

public class MSIApiRequestNode {
    public String name;
    public String scope;
    public JsonElement args;

    public static MSIApiRequestNode create(String name, String scope, JsonElement args) {
        MSIApiRequestNode node = new MSIApiRequestNode();
        node.name = name;
        node.scope = scope;
        node.args = args;
        return node;
    }
}
