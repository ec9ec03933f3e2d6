package com.branovik.tenant.feign.client.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's DTO of a table's desensitization settings, as the system service
 * answers them (DesensitizationVO).
 */
@Getter
@Setter
public class DesensitizationDTO {

    private String id;

    private String dsName;

    private String tableName;

    /** JSON array of {fieldName, type, rules}. */
    private String rules;

    private String description;
}
