/*
 * Lists and finds language types, and deletes types together with their messages. listOrderByType
 * fixes the column order for i18n export and templates, and getByType checks import header codes.
 */
package com.branovik.system.core.i18n.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.i18n.dao.SysI18nMessageDao;
import com.branovik.system.core.i18n.dao.SysI18nMessageTypeDao;
import com.branovik.system.core.i18n.manager.SysI18nMessageTypeManager;
import com.branovik.system.core.i18n.model.SysI18nMessage;
import com.branovik.system.core.i18n.model.SysI18nMessageType;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("sysI18nMessageTypeManager")
public class SysI18nMessageTypeManagerImpl extends BaseManagerImpl<SysI18nMessageTypeDao, SysI18nMessageType> implements SysI18nMessageTypeManager {

    @Resource
    SysI18nMessageDao sysI18nMessageDao;

    @Override
    public List<SysI18nMessageType> listOrderByType() {
        return list(Wrappers.<SysI18nMessageType>lambdaQuery().orderByAsc(SysI18nMessageType::getType));
    }

    @Override
    public SysI18nMessageType getByType(String type) {
        return getOne(Wrappers.<SysI18nMessageType>lambdaQuery().eq(SysI18nMessageType::getType, type));
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteByIds(List<String> ids) {
        // Type codes are read before the types are removed, because the message delete needs them;
        // ids that match nothing add no code.
        List<String> types = listByIds(ids).stream().map(SysI18nMessageType::getType).toList();
        if (!types.isEmpty()) {
            // Messages of the deleted types go first in the same transaction, so a failed type
            // delete rolls them back. When no ids match, no message is touched.
            sysI18nMessageDao.delete(Wrappers.<SysI18nMessage>lambdaQuery().in(SysI18nMessage::getType, types));
        }
        return removeByIds(ids);
    }
}
