/*
 * Service contract for the languages that messages can be written in. It adds ordered listing,
 * lookup by language code, and a delete that also removes each language's messages.
 */
package com.branovik.system.core.i18n.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.i18n.model.SysI18nMessageType;

import java.util.List;

public interface SysI18nMessageTypeManager extends BaseManager<SysI18nMessageType> {

    /**
     * 所有语种，按语种编码排序
     */
    List<SysI18nMessageType> listOrderByType();

    /**
     * 根据语种编码获取，无则为null
     */
    SysI18nMessageType getByType(String type);

    /**
     * 删除语种及其下的国际化资源
     */
    boolean deleteByIds(List<String> ids);
}
