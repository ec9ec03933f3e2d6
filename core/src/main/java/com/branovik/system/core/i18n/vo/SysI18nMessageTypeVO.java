/*
 * Transfer shape for a language type: its id, type code and display name, as on
 * SysI18nMessageType.
 */
package com.branovik.system.core.i18n.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysI18nMessageTypeVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String type;

    private String name;
}
