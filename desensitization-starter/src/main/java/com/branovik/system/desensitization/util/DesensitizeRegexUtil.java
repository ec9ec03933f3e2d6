package com.branovik.system.desensitization.util;

import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds sensitive values in free text by regular expression and masks each match.
 */
public class DesensitizeRegexUtil {

    /** Well-known sensitive values, in the order they are masked (e-mails first, as their names may hold digits). */
    private static final Map<String, Function<String, String>> SENSITIVE = new LinkedHashMap<>();

    /**
     * SENSITIVE plus addresses, which run after all the other patterns.
     */
    private static final Map<String, Function<String, String>> SENSITIVE_AND_ADDRESS = new LinkedHashMap<>();

    static {
        SENSITIVE.put("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)+", DesensitizedUtil::email);
        // ID card: region, birth date, sequence and check digit
        SENSITIVE.put("(?<![0-9A-Za-z])[1-9]\\d{5}(?:18|19|20)\\d{2}(?:0[1-9]|1[0-2])(?:0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx](?![0-9A-Za-z])",
                s -> DesensitizedUtil.idCardNum(s, 1, 2));
        // bank card: keeps the first and last four digits
        SENSITIVE.put("(?<!\\d)[1-9]\\d{15,18}(?!\\d)", s -> StrUtil.hide(s, 4, s.length() - 4));
        // Mobile: 11 digits, a 1 then 3 to 9; the lookarounds keep it from matching inside a
        // longer digit run.
        SENSITIVE.put("(?<!\\d)1[3-9]\\d{9}(?!\\d)", DesensitizedUtil::mobilePhone);
        // Fixed line: 0 plus two or three digits, a hyphen, then seven or eight digits, e.g.
        // 010-12345678.
        SENSITIVE.put("(?<!\\d)0\\d{2,3}-\\d{7,8}(?!\\d)", DesensitizedUtil::fixedPhone);
        SENSITIVE_AND_ADDRESS.putAll(SENSITIVE);
        // address: province/city/district names up to a house number; keeps all but the last 8 characters
        SENSITIVE_AND_ADDRESS.put("(?:\\p{IsHan}+?(?:省|市|区|县))+\\p{IsHan}*?[\\d-]+号(?:[\\d-]+室)?", s -> DesensitizedUtil.address(s, 8));
    }

    private DesensitizeRegexUtil() {
    }

    /**
     * Masks the e-mails, ID card numbers, bank card numbers, mobile and fixed phone numbers in the text.
     */
    public static String regexDesensitizeSensitive(Object target) {
        return regexDesensitizeSensitive(target, false);
    }

    /**
     * As regexDesensitizeSensitive(target), and also the addresses when desensitizeAddress is true.
     */
    public static String regexDesensitizeSensitive(Object target, boolean desensitizeAddress) {
        if (ObjUtil.isEmpty(target)) {
            // Null or empty input yields "", never null.
            return "";
        }
        return customDesensitize(target.toString(), desensitizeAddress ? SENSITIVE_AND_ADDRESS : SENSITIVE);
    }

    /**
     * Replaces every match of each regex, in turn, by the function's result for it.
     */
    public static String customDesensitize(String text, Function<String, String> function, String... regex) {
        for (String r : regex) {
            // Each regex is compiled on every call; quoteReplacement keeps a "$" or "\" in a
            // masked value from being read as a group reference.
            text = Pattern.compile(r).matcher(text).replaceAll(m -> Matcher.quoteReplacement(function.apply(m.group())));
        }
        return text;
    }

    /**
     * Replaces every match of each key regex, in the map's order, by its function's result for it.
     */
    public static String customDesensitize(String text, Map<String, Function<String, String>> functionMap) {
        for (Map.Entry<String, Function<String, String>> entry : functionMap.entrySet()) {
            // Patterns run in map order on text already masked by earlier ones, so a later pattern
            // can match around earlier masks.
            text = customDesensitize(text, entry.getValue(), entry.getKey());
        }
        return text;
    }
}
