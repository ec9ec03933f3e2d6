package com.branovik.base.core.utils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the maker's template parser: replaces ${name} with the value of name.
 */
public class ParserUtil {

    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)}");

    private ParserUtil() {
    }

    public static String replaceWithMap(String template, Map<String, Object> vars) {
        if (template == null || vars == null || vars.isEmpty()) {
            return template;
        }
        Matcher matcher = VARIABLE.matcher(template);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            Object value = vars.get(matcher.group(1).trim());
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
