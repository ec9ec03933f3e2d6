/*
 * Data object for enterprise info that carries the entity's four fields plus who created and last
 * updated it and when; it has no validation constraints.
 */
package com.branovik.system.core.property.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EnterpriseInfoVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String logo;

    private String description;

    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
