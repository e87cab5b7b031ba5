// Stand-in for the passport (sign-in) SDK's request body base type.
package com.meituan.passport.pojo.request;

public class BaseRequest {
}
