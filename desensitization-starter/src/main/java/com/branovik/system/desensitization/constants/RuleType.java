/*
 * Rule type strings that handlers compare against in their supports checks.
 */
package com.branovik.system.desensitization.constants;

public interface RuleType {
    String GROOVY = "groovy";
    String WORD_MASK = "workMask";
    String FORMULA = "formula";
}
