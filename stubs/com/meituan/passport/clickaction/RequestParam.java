// Stand-in for the passport (sign-in) SDK's request parameter: a value handed on to a request or a
// list item (encode: one the SDK's request would send encoded; no request is sent here).
package com.meituan.passport.clickaction;

public class RequestParam<T> {
    public final T value;

    RequestParam(T value) {
        this.value = value;
    }

    public static <T> RequestParam<T> of(T value) {
        return new RequestParam<>(value);
    }

    public static RequestParam<String> encode(String value) {
        return new RequestParam<>(value);
    }
}
