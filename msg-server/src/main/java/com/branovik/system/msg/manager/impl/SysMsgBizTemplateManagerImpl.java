/*
 * Fetches a business-scenario message template by its key, building a lambda query on the key
 * column and returning what the inherited getOne yields.
 */
package com.branovik.system.msg.manager.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.msg.dao.SysMsgBizTemplateDao;
import com.branovik.system.msg.manager.SysMsgBizTemplateManager;
import com.branovik.system.msg.model.SysMsgBizTemplate;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统通知-消息模板（业务场景） 服务实现类
 * </p>
 *
 */
@Service("sysMsgBizTemplateManager")
public class SysMsgBizTemplateManagerImpl extends BaseManagerImpl<SysMsgBizTemplateDao, SysMsgBizTemplate> implements SysMsgBizTemplateManager {

    @Override
    public SysMsgBizTemplate getByKey(String key) {
        // Matching is exact equality on the key column, with no status or other filter.
        return getOne(Wrappers.<SysMsgBizTemplate>lambdaQuery().eq(SysMsgBizTemplate::getKey, key));
    }
}
