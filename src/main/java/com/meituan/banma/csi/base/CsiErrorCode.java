/*
 * Defines shared CsiError constants, each built once when the class loads from a numeric code and
 * a message. Callers report a failure by passing one of these instances instead of constructing
 * their own.
 */
package com.meituan.banma.csi.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CsiErrorCode extends CsiError {

    /**
     * Hook field passed to PatchProxy on every constructor call. When PatchProxy reports support,
     * the rest of the constructor body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户取消
     */
    public static final CsiErrorCode USER_CANCEL = new CsiErrorCode(101, "用户取消");

    /**
     * 参数错误
     */
    public static final CsiErrorCode PARAM_ERROR = new CsiErrorCode(400, "参数错误");

    /**
     * 没有权限
     */
    public static final CsiErrorCode NO_PERMISSION = new CsiErrorCode(401, "没有权限");


    /**
     * 禁止访问
     */
    public static final CsiErrorCode FORBIDDEN = new CsiErrorCode(403, "禁止访问");

    /**
     * 方法不存在
     */
    public static final CsiErrorCode METHOD_NOT_FOUND = new CsiErrorCode(404, "方法不存在");

    /**
     * 未知异常
     */
    public static final CsiErrorCode UNKNOWN_ERROR = new CsiErrorCode(500, "未知异常");

    /**
     * 未实现该方法
     */
    public static final CsiErrorCode NOT_IMPLEMENTED = new CsiErrorCode(502, "未实现该方法");

    /**
     * 任务已执行过
     */
    public static final CsiErrorCode TASK_ALREADY_EXECUTED = new CsiErrorCode(511, "task was already executed");

    /**
     * super runs before the PatchProxy check, so the code and message are already set even when
     * the call is redirected. The check can only add work after that point.
     */
    public CsiErrorCode(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
        if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, 6035218)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, 6035218);
            return;
        }
    }
}
