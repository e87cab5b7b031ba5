/*
 * Timer condition that holds only while a user is logged in. isSatisfied reads the login state
 * from UserLoginModel on every call and keeps no cached value, so the result tracks login and
 * logout.
 */
package com.meituan.banma.terminator.modularity;

import com.meituan.banma.base.common.timer.TimerCondition;
import com.meituan.banma.terminator.account.UserLoginModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginChecker implements TimerCondition {

  public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isSatisfied() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4078192)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4078192);
        }
        return UserLoginModel.getInstance().isLoggedIn();
    }
}
