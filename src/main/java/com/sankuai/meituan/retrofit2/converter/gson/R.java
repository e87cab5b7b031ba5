package com.sankuai.meituan.retrofit2.converter.gson;

import com.meituan.robust.ChangeQuickRedirect;

public final class R {
    public static ChangeQuickRedirect changeQuickRedirect;
}
