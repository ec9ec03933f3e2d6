/*
 * Flat copy of a masking rule's fields plus the user and time of creation and of the last update,
 * built on BaseVO; rules stays raw text.
 */
package com.branovik.system.core.desensitization.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * VO of DesensitizationRule
 */
@Getter
@Setter
public class DesensitizationRuleVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String type;

    private String rules;

    private String description;

    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
