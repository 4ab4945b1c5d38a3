/*
 * Builds a SpannableStringBuilder over the text and styles the first occurrence of each given
 * part. changeSpanColor is the color-only case of changeSpanColorAndSize, with scale 1 and no
 * style.
 */
package com.lorveno.work.app.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * 富文本: 文字里的指定片段换颜色(和大小)
 */
public class RichTextUtil {

    /**
     * 每个片段在文字中第一次出现的位置换成 color
     */
    public static SpannableStringBuilder changeSpanColor(String text, int color, String... parts) {
        return changeSpanColorAndSize(text, color, 1f, null, parts);
    }

    /**
     * 每个片段在文字中第一次出现的位置换成 color, 字号乘以 sizeScale;
     * textStyle (如 Typeface.BOLD) 为空时不改字形
     */
    public static SpannableStringBuilder changeSpanColorAndSize(String text, int color, float sizeScale, Integer textStyle, String... parts) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        for (String part : parts) {
            // An empty part is skipped, because it would match at index 0 with zero length; a part
            // that is not found is skipped too.
            int start = part.isEmpty() ? -1 : text.indexOf(part);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A scale of 1 adds no RelativeSizeSpan; a scale of 1.5 draws the part at 150% of the
            // surrounding text size.
            if (sizeScale != 1f) {
                span.setSpan(new RelativeSizeSpan(sizeScale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textStyle != null) {
                span.setSpan(new StyleSpan(textStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
