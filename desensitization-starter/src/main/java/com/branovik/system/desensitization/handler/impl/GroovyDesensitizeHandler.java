package com.branovik.system.desensitization.handler.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.system.desensitization.constants.RuleType;
import com.branovik.system.desensitization.handler.DesensitizeHandler;
import com.branovik.system.desensitization.util.DesensitizeUtil;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

public class GroovyDesensitizeHandler implements DesensitizeHandler {

    @Resource
    GroovyScriptEngine groovyScriptEngine;

    @Override
    public String handle(Object rule, String value) {
        Map<String, Object> vars = new HashMap<>();
        // Scripts reach the masking helpers through the DesensitizeUtil variable.
        vars.put("DesensitizeUtil", DesensitizeUtil.class);
        // The rule is treated as script source; it reads the field value as the variable value.
        vars.put("value", value);
        // a script may end in a GString or another value: its text is the masked value
        return StrUtil.toStringOrNull(groovyScriptEngine.executeObject((String) rule, vars));
    }

    @Override
    public boolean supports(String type) {
        return RuleType.GROOVY.equals(type) || RuleType.FORMULA.equals(type);
    }
}
