/*
 * Carries one page of pivoted i18n rows with the language types whose codes name their columns.
 */
package com.branovik.system.core.i18n.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.system.core.i18n.model.SysI18nMessageType;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 国际化资源分页：每行一个资源key（列 key），每个语种一列（列名为语种编码）
 */
@Getter
@Setter
public class SysI18nMessageListVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private PageList<Map<String, Object>> sysI18nMessageList;

    /**
     * Gives the column names and order for the map rows.
     */
    private List<SysI18nMessageType> sysI18nMessageTypeList;
}
