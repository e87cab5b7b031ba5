// Stand-in for the passport (sign-in) SDK's list item: a key (the item's tag) and its shown value.
package com.meituan.passport.pojo;

import com.meituan.passport.clickaction.RequestParam;

public class KeyValue {
    public final String key;
    public final RequestParam<String> value;

    public KeyValue(String key, RequestParam<String> value) {
        this.key = key;
        this.value = value;
    }
}
