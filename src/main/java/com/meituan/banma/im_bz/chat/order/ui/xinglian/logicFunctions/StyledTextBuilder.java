/*
 * Turns markup of the form "{text|style-name}" into a SpannableStringBuilder, giving each segment
 * color, size and bold spans from the style looked up in TextStyleRegistry. It returns the built
 * text paired with the last brace-closed style name seen, or "text-style-14-0002" when there is
 * none. Text not starting with "{" comes back unstyled.
 */
package com.meituan.banma.im_bz.chat.order.ui.xinglian.logicFunctions;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;

import com.meituan.banma.im_bz.chat.order.ui.MaskUtils;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.styles.TextStyleBean;
import com.meituan.banma.im_bz.chat.order.ui.xinglian.styles.TextStyleRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class StyledTextBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Pair<SpannableStringBuilder, String> buildStyledText(String originalText, String defaultStyleName, String defaultFontColor) {
        if (PatchProxy.isSupport(new Object[]{originalText, defaultStyleName, defaultFontColor}, null, changeQuickRedirect, 12617093)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{originalText, defaultStyleName, defaultFontColor}, null, changeQuickRedirect, 12617093);
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        // When defaultStyleName is given, its style replaces the named style of every segment.
        TextStyleBean defaultStyleBean = defaultStyleName != null ? TextStyleRegistry.getInstance().getStyle(defaultStyleName) : null;

        String defaultTextStyleName = "text-style-14-0002";

        // originalText must be non-null; startsWith on null throws NullPointerException.
        if (!originalText.startsWith("{")) {
            result.append(originalText);
            return new Pair<>(result, defaultTextStyleName);
        }

        // Example: "{Pay |text-style-14-0006}{now|text-style-12-0001}" splits into "", "Pay
        // |text-style-14-0006}" and "now|text-style-12-0001}". The empty first piece appends
        // nothing, and the second name is returned.
        String[] parts = originalText.split(Pattern.quote("{"));
        for (String part : parts) {
            if (part.contains("|")) {
                String[] partStr = part.split(Pattern.quote("|"));
                // String.split drops trailing empty pieces, so a segment like "abc|" yields one
                // piece and is left out of the result entirely.
                if (partStr.length >= 2) {
                    // Only the final "|name" is cut, so earlier bars stay in the text: "a|b|s}"
                    // gives text "a|b" and style "s".
                    String textAfterFormat = part.replace("|" + partStr[partStr.length - 1], "");
                    String fontStyleName = partStr[partStr.length - 1];
                    // A name without a closing brace is still looked up as-is, but it is not
                    // recorded as the returned name.
                    if (fontStyleName.endsWith("}")) {
                        fontStyleName = fontStyleName.substring(0, fontStyleName.length() - 1);
                        defaultTextStyleName = fontStyleName;
                    }
                    // An unknown name yields a default bean: size 14, not bold, "#000000".
                    TextStyleBean fontStyleBean = TextStyleRegistry.getInstance().getStyle(fontStyleName);
                    if (defaultStyleBean != null) {
                        fontStyleBean = defaultStyleBean;
                    }
                    String fontColor = fontStyleBean.getFontColor();
                    // A non-empty defaultFontColor replaces the style's color for every segment.
                    if (defaultFontColor != null && !defaultFontColor.isEmpty()) {
                        fontColor = defaultFontColor;
                    }
                    int fontSize = fontStyleBean.getFontSize();
                    int fontBlod = fontStyleBean.getFontBlod();

                    int start = result.length();
                    result.append(textAfterFormat);

                    int end = start + textAfterFormat.length();

                    // Color.parseColor throws IllegalArgumentException for a color string it
                    // cannot parse.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(fontColor));
                    result.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(MaskUtils.spToPx(fontSize));
                    result.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Bold applies only when fontBlod is exactly 1; any other value gives normal
                    // weight.
                    StyleSpan boldSpan = new StyleSpan(1 == fontBlod ? Typeface.BOLD : Typeface.NORMAL);
                    result.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            } else {
                // Text without a bar is appended plain, minus a trailing "}".
                if (part.endsWith("}")) {
                    part = part.substring(0, part.length() - 1);
                }
                result.append(part);
            }
        }

        return new Pair<>(result, defaultTextStyleName);
    }
}
