// Stand-in for the passport (sign-in) SDK's China Telecom token exchange (see UmcService).
package com.meituan.passport.onekeylogin.service;

import com.meituan.passport.onekeylogin.model.OneKeyLoginRequest;
import com.meituan.passport.pojo.User;
import com.meituan.passport.service.UmcService;

public class ChinaTelecomLoginService extends UmcService<OneKeyLoginRequest, User> {
}
