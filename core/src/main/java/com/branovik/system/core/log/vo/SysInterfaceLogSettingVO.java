/*
 * Carries one service's interface-log setting to callers: the service name, an enabled flag held
 * as an Integer, and a description.
 */
package com.branovik.system.core.log.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysInterfaceLogSettingVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String serviceName;

    private Integer enabled;

    private String description;
}
