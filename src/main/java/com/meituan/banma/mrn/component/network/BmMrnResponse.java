/*
 * Response type for BmMrnRequest whose payload stays an untyped Gson JsonElement for callers to
 * read.
 */
package com.meituan.banma.mrn.component.network;

import com.google.gson.JsonElement;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;

public class BmMrnResponse extends BaseBanmaResponse<JsonElement> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
