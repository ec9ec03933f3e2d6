package com.branovik.system.desensitization.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * One field's rule in a table's desensitization settings.
 */
@Getter
@Setter
public class DesensitizedRule {

    /**
     * Matched exactly and case-sensitively against the column keys of each result row.
     */
    private String fieldName;

    /** RuleType: groovy, formula or workMask. */
    private String type;

    /** The script of a groovy or formula rule; {start, end, pad} of a workMask rule. */
    private Object rules;
}
