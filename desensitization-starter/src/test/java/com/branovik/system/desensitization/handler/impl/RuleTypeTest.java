/*
 * Checks the rule handlers and the desensitization service with one rule of each type.
 * WordMaskDesensitizeHandler masks a character range that is given either as a map or as JSON
 * text. One GroovyDesensitizeHandler, shared by every test, runs both groovy scripts and formulas
 * with the field value bound as value. The last test wires the service to a mocked feign client
 * and that handler, so a rule fetched by id is applied to the value.
 */
package com.branovik.system.desensitization.handler.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.system.desensitization.service.impl.EmptyDesensitizedServiceImpl;
import com.branovik.tenant.feign.client.dto.DesensitizationRuleDTO;
import com.branovik.tenant.feign.client.restful.SystemFeignClient;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * One rule of each type, as a table's settings (rules parsed from JSON) or a rule (JSON text) hold it.
 */
class RuleTypeTest {

    final GroovyDesensitizeHandler groovy = new GroovyDesensitizeHandler();

    RuleTypeTest() {
        // Assigned directly, since the test shares the handler's package; without an engine no
        // script can run.
        groovy.groovyScriptEngine = new GroovyScriptEngine();
    }

    @Test
    void workMaskReplacesStartToEndWithPad() throws Exception {
        WordMaskDesensitizeHandler handler = new WordMaskDesensitizeHandler();
        assertTrue(handler.supports("workMask"));
        // Indices 3 to 6 of the 11 digits become "*", leaving "138" and "5678".
        assertEquals("138****5678", handler.handle(Map.of("start", 3, "end", 7, "pad", "*"), "13812345678"));
        // end past the value masks up to its end
        assertEquals("1381234####", handler.handle("{\"start\":7,\"end\":20,\"pad\":\"#\"}", "13812345678"));
    }

    @Test
    void groovyScriptReadsTheFieldValue() {
        assertTrue(groovy.supports("groovy"));
        // The elvis operator turns null into '', so the null case gives "" and does not fail on
        // length(); otherwise the first character is kept and each remaining one becomes '*'.
        String script = "def s = value ?: ''\ns.length() > 1 ? s[0] + '*' * (s.length() - 1) : s";
        assertEquals("张**", groovy.handle(script, "张三丰"));
        assertEquals("", groovy.handle(script, null));
        assertEquals("张*", groovy.handle("\"${value[0]}*\"", "张三"));
    }

    @Test
    void formulaCallsTheMaskingFunctions() {
        assertTrue(groovy.supports("formula"));
        // Of 18 characters, 6 stay at the head and 4 at the tail, so 8 are masked.
        assertEquals("110101********1234", groovy.handle("DesensitizeUtil.HEAD_TAIL_RES(value, 6, 4)", "110101199003071234"));
    }

    @Test
    void regexFormulasMaskWhatTheyFind() {
        assertEquals("电话138****5678", groovy.handle("DesensitizeUtil.REGEX(value)", "电话13812345678"));
        // The Java literal escapes twice, so the script receives the pattern \d+; each digit run
        // is reversed in place.
        assertEquals("a-321-654", groovy.handle("DesensitizeUtil.CUSTOM_REGEX(value, { it.reverse() }, '\\\\d+')", "a-123-456"));
    }

    @Test
    void serviceReturnsTheValueMaskedByTheRule() throws Exception {
        DesensitizationRuleDTO rule = new DesensitizationRuleDTO();
        rule.setType("formula");
        rule.setRules("DesensitizeUtil.HEAD_RES(value, 3)");
        SystemFeignClient client = mock(SystemFeignClient.class);
        when(client.getDesensitizationRule("1")).thenReturn(rule);
        EmptyDesensitizedServiceImpl service = new EmptyDesensitizedServiceImpl();
        // Fields are set by name, so renaming systemFeignClient or handlers in the service breaks
        // this test.
        ReflectionTestUtils.setField(service, "systemFeignClient", client);
        ReflectionTestUtils.setField(service, "handlers", List.of(groovy));
        // The id in the array selects the mocked rule; HEAD_RES(value, 3) keeps 3 of the 11 digits
        // and masks 8.
        assertEquals("138********", service.desensitize(new Object[] {"1"}, "13812345678"));
    }
}
