/*
 * Helpers that convert dp and sp to pixels and mask part of a string with stars.
 */
package com.meituan.banma.im_bz.chat.order.ui;

import android.text.TextUtils;

import com.meituan.banma.base.common.AppConstants;

public class MaskUtils {
    /**
     * 将 dp 值转为像素值
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 13dp at density
        // 2.75 gives 35.75 + 0.5, which truncates to 36.
        return (int) (dp * AppConstants.density + 0.5f);
    }

    /**
     * 将 sp 值转为像素值
     */
    public static int spToPx(float sp) {
        return (int) (sp * AppConstants.scaledDensity + 0.5f);

    }

    /**
     * 将字符串用 * 遮挡，可调整指定遮挡的范围
     *
     * @param maskString 需要遮挡的字符串
     * @param start      需要遮挡的起(包含)
     * @param end        需要遮挡的止(包含)
     */
    public static String maskString(String maskString, int start, int end) {
        // Null or empty input, a negative start, start after end, or an end at or past the trimmed
        // length returns the input as given, untrimmed. Any other input is trimmed before masking.
        if (TextUtils.isEmpty(maskString) || start < 0 || end >= maskString.trim().length() || start > end) {
            return maskString;
        }

        String tempStr = maskString.trim();
        // Example: "abcdefghij" with 3 and 7 keeps "abc", adds five stars and keeps "ij", giving
        // "abc*****ij".
        return tempStr.substring(0, start) + repeatStars(end - start + 1) + tempStr.substring(end + 1);
    }

    // 生成指定数量的 *
    private static String repeatStars(int count) {
        StringBuilder starString = new StringBuilder();
        for (int i = 0; i < count; i++) {
            starString.append("*");
        }
        return starString.toString();
    }
}
