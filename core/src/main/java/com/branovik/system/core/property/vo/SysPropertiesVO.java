/*
 * Data object for a system property as sent and shown; Bean Validation requires a non-blank name
 * and alias.
 */
package com.branovik.system.core.property.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import jakarta.validation.constraints.NotBlank;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysPropertiesVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    @NotBlank(message = "名称不能为空")
    private String name;

    @NotBlank(message = "别名不能为空")
    private String alias;

    private String group;

    private String value;

    /**
     * A value of 1 means the value is stored encrypted.
     */
    private Integer encrypt;

    private String description;

    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
