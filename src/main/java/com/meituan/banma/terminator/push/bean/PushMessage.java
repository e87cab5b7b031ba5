/*
 * Extends PushMessage14 with named codes: message types 7 (IM) and 900 (waybill), the IM code
 * 7050, and the four waybill codes for which PushMessageHandler sends notifications; the handler
 * compares against the same literal values.
 */
package com.meituan.banma.terminator.push.bean;

import com.meituan.banma.router.component.handlers.PushMessage14;
import com.meituan.robust.ChangeQuickRedirect;

public class PushMessage extends PushMessage14 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface IMMessageCode {
        int IM_OFFLINE_MSG = 7050;
    }

    public interface PushMessageType {
        int TYPE_IM = 7;
        int TYPE_WAYBILL = 900;
    }

    public interface WaybillMessageCode {
        int CHIEF_BY_SYSTEM = 1031;
        int FETCH_ASSIGN_SYSTEM = 1032;
        int FETCH_ASSIGN_WAYBILL_TASK = 1040;
        int MY_REASSIGN_BY_OTHERS = 1039;
    }
}
