/*
 * Performs the baseline validation of a route. A missing bean fails with 101, and an empty target
 * or path fails with 103. Otherwise checkParams compares the parameter map against the ParamInfo
 * array that RouteRegistry.routeParams holds for the path. checkParams both decides and reports:
 * when it returns false it has already called onFailure, so intercept only logs and returns; when
 * it returns true, intercept calls onContinue. Any exception raised during these checks becomes
 * status 110.
 */
package com.meituan.banma.router.base.protocol;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.Logger2;
import com.meituan.banma.router.base.define.RouteRegistry;
import com.meituan.banma.router.base.degrade.PageDegradeDataModel;
import com.meituan.banma.routerconfig.annotation.Param;
import com.meituan.banma.routerconfig.bean.ParamInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 默认协议拦截器
 */

public class DefaultProtocolInterceptor implements ProtocolInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void intercept(int pageType, ProtocolDataBean<Map<String, String>> data, InterceptorCallback callback) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 10161396)) {PatchProxy.accessDispatch(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 10161396);return;}
        Logger2.info("DefaultProtocolInterceptor", "checking route protocol " + data + " pagetype " + pageType);
        try {
            if (data == null) {
                callback.onFailure(101);
            } else if (TextUtils.isEmpty(data.getTarget()) || TextUtils.isEmpty(data.getPath())) {
                callback.onFailure(103);
            } else {
                // There is no onFailure here because checkParams has already reported 105 or 108.
                // Calling onContinue as well would run the next interceptor after a failure.
                if (!checkParams(pageType, data, callback)) {//降级验证
                    Logger2.error("DefaultProtocolInterceptor", "paramDegrade==" + PageDegradeDataModel.getInstance().isParamDegraded() + " pageType==" + pageType);
                    return;
                }
                callback.onContinue();
            }
        } catch (Exception e) {
            Logger2.error("DefaultProtocolInterceptor", "跳转route协议校验异常：" + e.getMessage() + "\n协议：" + data.toString() + " pagetype " + pageType);
            callback.onFailure(110);
        }
    }

    /**
     * 检查参数是否完整正确
     */
    public boolean checkParams(int pageType, ProtocolDataBean<Map<String, String>> data, InterceptorCallback callback) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 6295079)) {return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pageType), data, callback}, this, changeQuickRedirect, 6295079);}
        if (PageDegradeDataModel.getInstance().isParamDegraded()) {//降级 不校验参数
            return true;
        }
        // Parameter checking applies only to pageType 1; every other page type passes without a
        // registry lookup.
        if (pageType != 1) {
            return true;
        }

        // routeParams maps a path string to a ParamInfo array. An absent or empty registry, or a
        // path with no entry, leaves nothing to check.
        Map routeParams = RouteRegistry.routeParams;
        if (routeParams == null || routeParams.isEmpty()) {
            return true;
        }
        Map<String, String> params = data.getData();
        // The lookup uses only the path, so two targets with the same path share one rule set.
        ParamInfo[] paramsArr = (ParamInfo[]) routeParams.get(data.getPath());
        if (paramsArr == null || paramsArr.length == 0) {
            return true;
        }
        // Checking stops at the first failing parameter, so only one status is reported even when
        // several are wrong. Entries that are null, unnamed or untyped are skipped.
        for (int i = 0; i < paramsArr.length; i++) {
            ParamInfo param = paramsArr[i];
            if (param == null) continue;
            String name = param.name;
            Param.ParamType type = param.type;
            boolean required = param.required;

            if (TextUtils.isEmpty(name) || type == null) continue;

            //key 参数是否存在
            if (params == null || TextUtils.isEmpty(params.get(name))) {
                // An empty value counts as missing, and a missing optional parameter skips the
                // type check. For example, {id:""} fails with 105 when id is required and passes
                // when it is optional.
                if (required) {
                    Logger2.error("DefaultProtocolInterceptor", "   缺少关键参数" + name);
                    if (callback != null) {
                        callback.onFailure(105);
                    }
                    return false;
                }
            } else if (!isValidType(params.get(name), type)) {
                //检查参数类型
                if (callback != null) {
                    // A present value of the wrong type fails with 108 whether or not the
                    // parameter is required; for example, "1.5" for an Int parameter ends here.
                    callback.onFailure(108);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * When called from checkParams, value is never empty. Types not listed in the switch always
     * pass.
     */
    public boolean isValidType(String value, Param.ParamType type) {
        /* patch code */if (PatchProxy.isSupport(new Object[]{value, type}, this, changeQuickRedirect, 7267677)) {return (boolean) PatchProxy.accessDispatch(new Object[]{value, type}, this, changeQuickRedirect, 7267677);}
        // Starts as true, so only a caught parse failure or non-matching Boolean text turns it
        // false.
        boolean pass = true;
        switch (type) {
            // Int, Long, Byte and Short use their parse methods, so out-of-range values fail too;
            // "300" passes as Int but fails as Byte.
            case Int:
                try {
                    Integer.parseInt(value);
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Int类型");
                    pass = false;
                }
                break;
            // Float and Double parsing accepts forms such as "1e3", "NaN" and surrounding spaces,
            // so these checks are looser than the integer ones.
            case Float:
                try {
                    Float.parseFloat(value);
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Float类型");
                    pass = false;
                }
                break;
            case Double:
                try {
                    Double.parseDouble(value);
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Double类型");
                    pass = false;
                }
                break;
            // Only "true" or "false" in any letter case passes; "1" or "yes" fails, and this
            // branch logs nothing.
            case Boolean:
                try {
                    if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                        pass = false;
                    }
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Boolean类型");
                    pass = false;
                }
                break;
            case Long:
                try {
                    Long.parseLong(value);
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Long类型");
                    pass = false;
                }
                break;
            case Byte:
                try {
                    Byte.parseByte(value);
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Byte类型");
                    pass = false;
                }
                break;
            case Short:
                try {
                    Short.parseShort(value);
                } catch (Exception e) {
                    Logger2.error("DefaultProtocolInterceptor", "类型转换异常" + value + "不是Short类型");
                    pass = false;
                }
                break;
            default:
                //其他类型默认通过
                break;
        }
        return pass;
    }


}
