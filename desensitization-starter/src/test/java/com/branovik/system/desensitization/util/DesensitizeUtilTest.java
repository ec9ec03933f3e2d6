/*
 * Pins the results of DesensitizeUtil's masking, padding, substring and regex functions on small
 * fixed inputs, including short, null and empty values.
 */
package com.branovik.system.desensitization.util;

import static com.branovik.system.desensitization.util.DesensitizeUtil.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class DesensitizeUtilTest {

    static final String MOBILE = "13812345678";

    @Test
    void keepAndMaskAtHeadAndTail() {
        // With the 11-digit MOBILE, RES keeps the given count and masks the rest, while DES masks
        // the given count; HEAD_TAIL_DES masks 3 and 4 characters at the ends, leaving "1234".
        assertEquals("138********", HEAD_RES(MOBILE, 3));
        assertEquals("***12345678", HEAD_DES(MOBILE, 3));
        assertEquals("*******5678", TAIL_RES(MOBILE, 4));
        assertEquals("13812345***", TAIL_DES(MOBILE, 3));
        assertEquals("138****5678", HEAD_TAIL_RES(MOBILE, 3, 4));
        assertEquals("***1234****", HEAD_TAIL_DES(MOBILE, 3, 4));
    }

    @Test
    void shortOrEmptyValuesStayAsTheyAre() {
        assertEquals("abc", HEAD_RES("abc", 3));
        // The length, 6, equals the third argument, so the value comes back unmasked; the 8 with 8
        // case below works the same way.
        assertEquals("abcdef", HEAD_RES("abcdef", 2, 6));
        assertEquals("ab", TAIL_DES("ab", 3));
        // Keeping 3 plus 4 characters covers all 7, so nothing is masked.
        assertEquals("1234567", HEAD_TAIL_RES("1234567", 3, 4));
        assertEquals("12345678", HEAD_TAIL_RES("12345678", 3, 4, 8));
        assertEquals("", HEAD_TAIL_RES(null, 3, 4));
        assertEquals("", HEAD_RES("", 1));
    }

    @Test
    void fillPadsToTheThreshold() {
        // Pads with "*" to length 5 at the chosen end; a longer value is unchanged, and null
        // counts as empty.
        assertEquals("***ab", FILL_HEAD("ab", 5));
        assertEquals("abc**", FILL_TAIL("abc", 5));
        assertEquals("abcdef", FILL_HEAD("abcdef", 5));
        assertEquals("**", FILL_TAIL(null, 2));
    }

    @Test
    void substringKeepsTheLastCharacterAndClamps() {
        assertEquals("cdef", SUBSTRING("abcdef", 2));
        assertEquals("", SUBSTRING("abc", 3));
        // A negative start counts as 0, and an end past the length counts as the length.
        assertEquals("abc", SUBSTRING("abc", -1));
        assertEquals("bc", SUBSTRING("abc", 1, 9));
    }

    @Test
    void regexFindsSensitiveValuesInText() {
        // The 18-digit ID keeps 1 head and 2 tail characters, so 15 are masked; the 19-digit card
        // keeps 4 at each end, so 11 are masked.
        assertEquals("id 1***************34, card 6222***********0123, mail z*******@example.com, tel 010-******78",
                REGEX("id 110101199003071234, card 6222021234567890123, mail zhangsan@example.com, tel 010-12345678"));
        // digits inside a longer number are no phone number
        assertEquals("order 138123456789012", REGEX("order 138123456789012"));
        String address = "寄往北京市朝阳区建国路88号";
        // The address is 14 characters long; only with the flag are its last 8 masked, keeping the
        // first 6.
        assertEquals(address, REGEX(address));
        assertEquals("寄往北京市朝********", REGEX(address, true));
        assertEquals("", REGEX(null));
    }

    @Test
    void customRegexAppliesEachFunctionToItsMatches() {
        assertEquals("a-#-#", CUSTOM_REGEX("a-12-345", s -> "#", "\\d+"));
        Map<String, Function<String, String>> functions = new LinkedHashMap<>();
        functions.put("\\d+", s -> "#".repeat(s.length()));
        functions.put("[a-z]+", String::toUpperCase);
        // Map order matters: digit runs become "#" first, then letter runs are uppercased.
        assertEquals("AB-##-###", CUSTOM_REGEX("ab-12-345", functions));
    }
}
