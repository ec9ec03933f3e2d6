package com.branovik.tenant.feign.client.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's DTO of a desensitization rule, as the system service answers it
 * (DesensitizationRuleVO).
 */
@Getter
@Setter
public class DesensitizationRuleDTO {

    private String id;

    private String name;

    private String type;

    private String rules;

    private String description;
}
