/*
 * Checks text against a precompiled ID-number shape; null input returns false instead of reaching
 * the matcher.
 */
package com.talrarel.earnmoney.utils;

import java.util.regex.Pattern;

public class RegularKit {

    /**
     * 身份证号的格式: 15 位数字, 或 17 位数字加一位数字或 X (只看格式, 不算校验位)
     */
    private static final Pattern SIMPLE_ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    public static boolean isStringMatchSimpleIDCardNumber(String text) {
        return text != null && SIMPLE_ID_CARD.matcher(text).matches();
    }
}
