/*
 * Flat copy of a masking configuration's fields plus the user and time of creation and of the last
 * update, built on BaseVO; rules stays raw JSON text.
 */
package com.branovik.system.core.desensitization.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * VO of Desensitization
 */
@Getter
@Setter
public class DesensitizationVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String dsName;

    private String tableName;

    private String rules;

    private String description;

    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
