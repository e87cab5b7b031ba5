// Stand-in for the MSI (unified container API) SDK: the base of a component drawn over a web page,
// made by an API call of the page (the subclass's @MsiApiMethod calls insertView with the parsed
// params). The call's "viewId" names the view: the first call creates it into the page, later ones
// update it.
package com.meituan.msi.view;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.component.ComponentHost;

public abstract class MsiNativeViewApi<V extends View, P> implements IMsiApi {

    public abstract V createView(MsiContext msiContext, JsonObject jsonObject, P componentParams);

    public abstract boolean updateView(MsiContext msiContext, V view, int viewId, int eleId, JsonObject jsonObject, P componentParams);

    public String getViewId(JsonObject jsonObject) {
        return ComponentHost.getViewId(jsonObject);
    }

    @SuppressWarnings("unchecked")
    public void insertView(MsiContext msiContext, P componentParams) {
        Activity page = msiContext.getActivity();
        if (page == null) {
            msiContext.onError(500, "no page for view");
            return;
        }
        JsonObject args = ComponentHost.args(msiContext);
        String viewId = getViewId(args);
        View shown = ComponentHost.find(page, viewId);
        if (shown != null) {
            int id = viewId.matches("-?\\d+") ? Integer.parseInt(viewId) : -1;
            int eleId = args.has("eleId") ? args.get("eleId").getAsInt() : -1;
            ComponentHost.answer(msiContext, updateView(msiContext, (V) shown, id, eleId, args, componentParams));
            return;
        }
        ComponentHost.insert(page, viewId, createView(msiContext, args, componentParams));
        msiContext.onSuccess(EmptyResponse.INSTANCE);
    }
}
