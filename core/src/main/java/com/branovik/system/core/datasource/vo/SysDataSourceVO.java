/*
 * Flat copy of a data source's fields plus the user and time of creation and of the last update,
 * built on BaseVO.
 */
package com.branovik.system.core.datasource.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysDataSourceVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String alias;

    private String dbType;

    private String url;

    private String username;

    private String password;

    private Integer enabled;

    private String createdBy;

    private LocalDateTime createdTime;

    private String updatedBy;

    private LocalDateTime updatedTime;
}
