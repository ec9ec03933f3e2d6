/*
 * Masks a character range of the value with a pad character, for rules of the word mask type.
 */
package com.branovik.system.desensitization.handler.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.system.desensitization.constants.RuleType;
import com.branovik.system.desensitization.entities.WordMaskRule;
import com.branovik.system.desensitization.handler.DesensitizeHandler;

import java.io.IOException;

public class WordMaskDesensitizeHandler implements DesensitizeHandler {
    @Override
    public String handle(Object rule, String value) throws IOException {
        // The rule object is converted through a JSON tree into start, end and pad; with start 3,
        // end 7 and pad *, 13812345678 becomes 138****5678.
        WordMaskRule wordMaskRule = JsonUtil.toBean(JsonUtil.toJsonNode(rule), WordMaskRule.class);
        return StrUtil.replace(value,wordMaskRule.getStart(),wordMaskRule.getEnd(),wordMaskRule.getPad());
    }

    @Override
    public boolean supports(String type) {
        return RuleType.WORD_MASK.equals(type);
    }
}
