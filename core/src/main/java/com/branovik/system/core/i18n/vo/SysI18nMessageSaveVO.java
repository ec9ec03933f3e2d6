/*
 * Input for saving one key's text per language type; only types present in the map are written,
 * and the map starts empty.
 */
package com.branovik.system.core.i18n.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 国际化资源保存：一个资源key在各语种下的文本
 */
@Getter
@Setter
public class SysI18nMessageSaveVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String key;

    //语种编码 -> 文本
    private Map<String, String> messages = new LinkedHashMap<>();
}
