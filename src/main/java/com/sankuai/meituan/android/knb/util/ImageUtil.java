/*
 * Static helpers that forward to Titans utilities: an availability check and two gallery-saving
 * overloads that resolve the Context through ContextHelper with clazzFrameName before handing the
 * bitmap to MediaStoreUtil. It also holds a settable static Context. Each method first asks
 * PatchProxy whether a redirect applies and, if so, returns the dispatched result instead of
 * running its body.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.titans.protocol.utils.TitansUtil;
import com.sankuai.titans.protocol.utils.image.MediaStoreUtil;
import com.sankuai.titans.result.util.ContextHelper;

import java.io.IOException;

/**
 * 保留应用Context的强引用
 */
public class ImageUtil {
    /**
     * A static field keeps a strong reference for as long as the class is loaded, so an Activity
     * stored here could not be collected; pass an application context.
     */
    public static Context appContext;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setAppContext(Context appContext) {
        ImageUtil.appContext = appContext;
    }

    public static boolean isTitansAvailable() {
        // Without a redirect, the answer comes straight from TitansUtil with no caching.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12354835) ? (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12354835) : TitansUtil.isTitansAvailable();
    }

    /**
     * 存储图片到图库
     *
     * @param brand          厂商
     * @param category       分类
     * @param quality        质量
     * @param format         压缩格式
     * @param suffix         后缀
     * @param bitmap         Bitmap 图片
     */
    public static Uri saveImage(Context context, String brand, String category, int quality, Bitmap.CompressFormat format, String suffix, Bitmap bitmap, String clazzFrameName) throws IOException {
        // brand, quality, format and suffix pass through unchanged; quality is boxed into the
        // argument array for the redirect check, and any IOException from MediaStoreUtil reaches
        // the caller.
        return PatchProxy.isSupport(new Object[]{context, brand, category, new Integer(quality), format, suffix, bitmap, clazzFrameName}, null, changeQuickRedirect, 13211210) ? (Uri) PatchProxy.accessDispatch(new Object[]{context, brand, category, new Integer(quality), format, suffix, bitmap, clazzFrameName}, null, changeQuickRedirect, 13211210) : MediaStoreUtil.saveImage(ContextHelper.getContext(context, clazzFrameName), brand, category, quality, format, suffix, bitmap);
    }

    /**
     * 将指定图片，存储到公共媒体文件图库
     *
     * @throws IOException
     */
    public static Uri saveImage(Context context, String category, Bitmap.CompressFormat format, Bitmap bitmap, String clazzFrameName) throws IOException {
        // This shorter overload omits brand, quality and suffix, leaving those choices to the
        // MediaStoreUtil overload it calls.
        return PatchProxy.isSupport(new Object[]{context, category, format, bitmap, clazzFrameName}, null, changeQuickRedirect, 7470298) ? (Uri) PatchProxy.accessDispatch(new Object[]{context, category, format, bitmap, clazzFrameName}, null, changeQuickRedirect, 7470298) : MediaStoreUtil.saveImage(ContextHelper.getContext(context, clazzFrameName), category, format, bitmap);
    }
}
