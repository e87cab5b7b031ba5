/*
 * Turns a script call into a MatrixAlgEvent on MatrixEventBus. The first argument is the event
 * key, and the second is optional JSON text parsed into a map of parameters. An empty key returns
 * false without touching the bus. Otherwise the event is built, handed to the bus's unpost method,
 * and true is returned.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.banma.matrix.base.event.MatrixEventBus;
import com.meituan.banma.matrix.iotengine.base.BaseIotFunction;
import com.meituan.banma.matrix.utils.JsonUtils;
import com.meituan.banma.matrix.waybill.event.MatrixAlgEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 发送通用事件
 */
public class KeyEventBridge extends BaseIotFunction {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isArgsValid(Object[] args) {
        Boolean bool;
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 5820606)) {
            bool = (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 5820606);
        } else {
            // The argument count must be exactly three, but the type of the third argument is not
            // checked.
            bool = args != null && args.length == 3 && (args[0] instanceof String) && (args[1] instanceof String);
        }
        return bool.booleanValue();
    }

    @Override
    public Object execute(Object[] args) {
        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, 6978841)) {
            return PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, 6978841);
        }
        String key = (String) args[0];
        Map value = null;
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String param = (String) args[1];
        // Null or empty text leaves value null, so the event carries no parameters. Otherwise the
        // text is parsed as a JSON object into a Map<String, Object> through the TypeToken.
        if (!TextUtils.isEmpty(param)) {
            value = (Map) JsonUtils.fromJsonType(param, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        MatrixAlgEvent algEvent = new MatrixAlgEvent(key, value);
        MatrixEventBus.getInstance().unpost(algEvent);
        return true;
    }

    @Override
    public String getName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13852131) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13852131) : "keyEventNotify";
    }
}
