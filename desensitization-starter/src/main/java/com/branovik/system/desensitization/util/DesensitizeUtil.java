/*
 * Static masking functions that work on an object's String.valueOf text and hide characters with
 * '*'. Most return "" for input that hutool's ObjUtil.isEmpty counts as empty. The *_RES methods
 * name how many characters to keep and mask the rest through StrUtil.hide. The *_DES methods name
 * how many characters to mask and turn that count into a keep length for TAIL_RES or HEAD_RES.
 */
package com.branovik.system.desensitization.util;

import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class DesensitizeUtil {
    private static final String REPLACE = "*";

    public DesensitizeUtil() {
    }

    /**
     * Both branches are evaluated before the call because they are plain arguments. The result is
     * Object, so callers such as HEAD_DES cast it back to Integer.
     */
    public static Object IF(boolean arg, Object thenValue, Object otherwiseValue) {
        return arg ? thenValue : otherwiseValue;
    }

    public static boolean IS_EMPTY(Object target) {
        return ObjUtil.isEmpty(target);
    }

    public static Object LOWER(Object target) {
        if (IS_EMPTY(target)) {
            return target;
        } else {
            String s = String.valueOf(target);
            return s.toLowerCase();
        }
    }

    public static Object UPPER(Object target) {
        if (IS_EMPTY(target)) {
            return target;
        } else {
            String s = String.valueOf(target);
            return s.toUpperCase();
        }
    }

    public static String HEAD_RES(Object target, int headLen) {
        return HEAD_RES(target, headLen, 0);
    }

    /**
     * Keeps the first headLen characters and masks the rest, e.g. "13812345678" with headLen 3
     * gives "138********".
     */
    public static String HEAD_RES(Object target, int headLen, int minLen) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            String s = String.valueOf(target);
            return s.length() > headLen && s.length() > minLen ? StrUtil.hide(s, headLen, s.length()) : s;
        }
    }

    /**
     * Masks the first desLen characters by keeping the last length minus desLen: "abcdef" with
     * desLen 2 becomes TAIL_RES(s, 4), giving "**cdef".
     */
    public static String HEAD_DES(Object target, int desLen) {
        return TAIL_RES(target, (Integer) IF(LEN(target) > desLen, LEN(target) - desLen, LEN(target)));
    }

    public static String TAIL_DES(Object target, int desLen) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            // Keeps the first length minus desLen characters, so the last desLen are masked;
            // short input is returned unmasked.
            return HEAD_RES(target, (Integer) IF(LEN(target) > desLen, LEN(target) - desLen, LEN(target)));
        }
    }

    /**
     * The tail step measures the already head-masked string, so its stars count toward the length.
     * "abcdefgh" with 2 and 3 becomes "**cdefgh", then HEAD_RES keeps 5 to give "**cde***".
     */
    public static String HEAD_TAIL_DES(Object target, int leftLen, int rightLen) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            return TAIL_DES(HEAD_DES(target, leftLen), rightLen);
        }
    }

    public static String LOOP_DES(Object target, String loopSymbol, String skipSymbols, Function<String, String> formula) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            return loopDesensitize(target, loopSymbol, skipSymbols, formula);
        }
    }

    /**
     * loopSymbol is a regex for String.split, so characters such as a dot or pipe must be escaped
     * by the caller. skipSymbols is split by the same regex and each entry trimmed.
     */
    public static String loopDesensitize(Object target, String loopSymbol, String skipSymbols, Function<String, String> formula) {
        if (ObjUtil.isEmpty(target)) {
            return "";
        } else {
            Set<String> skipSymbolSet = new HashSet<>();
            String[] skipSymbolsArray = skipSymbols.split(loopSymbol);
            Arrays.asList(skipSymbolsArray).forEach((e) -> {
                skipSymbolSet.add(e.trim());
            });
            String[] parts = target.toString().split(loopSymbol);

            for (int i = 0; i < parts.length; ++i) {
                String part = parts[i];
                Symbol symbol = matchSymbol(skipSymbolSet, part);
                int index = symbol.index;
                if (index == -1) {
                    parts[i] = formula.apply(part);
                } else {
                    // keep the matched skip symbol as is and desensitize the text around it
                    int symbolLen = symbol.symbol.length();
                    boolean beginEnd = index == 0 || index + symbolLen == part.length();
                    // For a symbol inside the part, the formula runs on the whole part and its
                    // output is cut at the symbol's position in the input, so the cut lines up
                    // only when the formula keeps the length. Masking all of "ab@cd" gives
                    // "*****", cut into "**" and "**", giving "**@**". At either end, the formula
                    // runs on each side alone and may receive "".
                    String start = beginEnd ? formula.apply(part.substring(0, index)) : formula.apply(part).substring(0, index);
                    String end = beginEnd ? formula.apply(part.substring(index + symbolLen)) : formula.apply(part).substring(index + symbolLen);
                    parts[i] = String.format("%s%s%s", start, symbol.symbol, end);
                }
            }

            // String.split drops trailing empty parts, so trailing separators in the input are
            // lost in the output. The parts are joined by the separator itself, without the
            // backslashes that escape it in the regex.
            return String.join(loopSymbol.replaceAll("\\\\(\\W)", "$1"), parts);
        }
    }

    /**
     * Returns the first skip symbol found in the part, at its first occurrence. The set is a
     * HashSet, so when a part holds several symbols the choice follows hash order. An empty set or
     * part gives index -1.
     */
    public static Symbol matchSymbol(Set<String> skipSymbolSet, String part) {
        if (!ObjUtil.isEmpty(skipSymbolSet) && !StrUtil.isEmpty(part)) {
            Symbol symbol = new Symbol(-1);
            Iterator<String> iterator = skipSymbolSet.iterator();

            while (iterator.hasNext()) {
                String skipSymbol = iterator.next();
                int index = part.indexOf(skipSymbol);
                if (index != -1) {
                    return new Symbol(index, skipSymbol);
                }
            }

            return symbol;
        } else {
            return new Symbol(-1);
        }
    }

    public static String TAIL_RES(Object target, int tailLen) {
        return TAIL_RES(target, tailLen, 0);
    }

    /**
     * Keeps the last tailLen characters and masks the rest, e.g. "13812345678" with tailLen 4
     * gives "*******5678".
     */
    public static String TAIL_RES(Object target, int tailLen, int minLen) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            String s = String.valueOf(target);
            return s.length() > tailLen && s.length() > minLen ? StrUtil.hide(s, 0, s.length() - tailLen) : s;
        }
    }

    public static String HEAD_TAIL_RES(Object target, int headLen, int tailLen) {
        return HEAD_TAIL_RES(target, headLen, tailLen, 0);
    }

    /**
     * For example, "13812345678" with 3 and 4 hides positions 3 to 6, giving "138****5678".
     */
    public static String HEAD_TAIL_RES(Object target, int headLen, int tailLen, int minLen) {
        String s = IS_EMPTY(target) ? "" : String.valueOf(target);
        // Keeps headLen characters at the head and tailLen at the tail and masks the rest, when the
        // string is longer than minLen and than headLen plus tailLen.
        return s.length() > minLen ? StrUtil.hide(s, headLen, s.length() - tailLen) : s;
    }

    /**
     * Empty input gives 0 here, whereas String.valueOf(null) alone would give the four characters
     * of "null".
     */
    public static int LEN(Object target) {
        if (IS_EMPTY(target)) {
            return 0;
        } else {
            String s = String.valueOf(target);
            return s.length();
        }
    }

    /**
     * null becomes "", so the result is -1 for any non-empty str. Other empty values, such as an
     * empty list, are searched in their String.valueOf text.
     */
    public static int INDEX_OF(Object target, String str) {
        if (target == null) {
            target = "";
        }

        String s = String.valueOf(target);
        return s.indexOf(str);
    }

    /**
     * Keeps and masks alternating runs of interval characters, starting with a kept run. For
     * "abcdefg" with interval 2, i/2 runs 0,0,1,1,2,2,3, giving "ab**ef*".
     */
    public static String SLICE(Object target, int interval) {
        if (IS_EMPTY(target)) {
            return "";
        } else if (interval == 0) {
            return String.valueOf(target);
        } else {
            StringBuffer sb = new StringBuffer("");

            char c;
            String s = String.valueOf(target);
            for (int i = 0; i < s.length(); ++i) {
                c = s.charAt(i);
                if (i / interval % 2 == 0) {
                    sb.append(c);
                } else {
                    sb.append(REPLACE);
                }
            }

            return sb.toString();
        }
    }

    public static String SUBSTRING(Object target, int beginIndex) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            String s = String.valueOf(target);
            if (beginIndex < 0) {
                beginIndex = 0;
            }

            if (beginIndex > s.length()) {
                beginIndex = s.length();
            }

            return StrUtil.sub(s, beginIndex, s.length());
        }
    }

    /**
     * Both indexes are clamped into 0 to length, but a beginIndex still greater than endIndex
     * after clamping makes String.substring throw.
     */
    public static String SUBSTRING(Object target, int beginIndex, int endIndex) {
        if (IS_EMPTY(target)) {
            return "";
        } else {
            String s = String.valueOf(target);
            if (beginIndex < 0) {
                beginIndex = 0;
            }

            if (beginIndex > s.length()) {
                beginIndex = s.length();
            }

            if (endIndex < 0) {
                endIndex = 0;
            }

            if (endIndex > s.length()) {
                endIndex = s.length();
            }

            return s.substring(beginIndex, endIndex);
        }
    }

    /**
     * Pads with '*' at the front up to threshold characters and never truncates: "123" with 5
     * gives "**123", and empty input gives threshold stars.
     */
    public static String FILL_HEAD(Object target, int threshold) {
        if (IS_EMPTY(target)) {
            target = "";
        }

        if (threshold < 0) {
            threshold = 0;
        }

        String s = String.valueOf(target);
        return s.length() >= threshold ? s : StrUtil.fillBefore(s, '*', threshold);
    }

    public static String FILL_TAIL(Object target, int threshold) {
        if (IS_EMPTY(target)) {
            target = "";
        }

        if (threshold < 0) {
            threshold = 0;
        }

        String s = String.valueOf(target);
        return s.length() >= threshold ? s : StrUtil.fillAfter(s, '*', threshold);
    }

    public static String REGEX(Object target) {
        return DesensitizeRegexUtil.regexDesensitizeSensitive(target);
    }

    public static String REGEX(Object target, boolean desensitizeAddress) {
        return DesensitizeRegexUtil.regexDesensitizeSensitive(target, desensitizeAddress);
    }

    /**
     * Unlike REGEX, empty input is turned into "" and anything else into its toString text before
     * delegating.
     */
    public static String CUSTOM_REGEX(Object target, Function<String, String> function, String... regex) {
        return DesensitizeRegexUtil.customDesensitize(IS_EMPTY(target) ? "" : target.toString(), function, regex);
    }

    public static String CUSTOM_REGEX(Object target, Map<String, Function<String, String>> functionMap) {
        return DesensitizeRegexUtil.customDesensitize(IS_EMPTY(target) ? "" : target.toString(), functionMap);
    }


    public static  class Symbol {
        int index;
        String symbol;

        public Symbol(int index) {
            this.index = index;
        }

        public Symbol(int index, String symbol) {
            this.index = index;
            this.symbol = symbol;
        }
    }


}
