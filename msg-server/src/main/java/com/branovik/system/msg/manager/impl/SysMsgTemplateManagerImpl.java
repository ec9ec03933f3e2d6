package com.branovik.system.msg.manager.impl;

import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.msg.dao.SysMsgTemplateDao;
import com.branovik.system.msg.manager.SysMsgTemplateManager;
import com.branovik.system.msg.model.SysMsgTemplate;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 系统通知-消息模板 服务实现类
 * </p>
 *
 */
@Service("sysMsgTemplateManager")
public class SysMsgTemplateManagerImpl extends BaseManagerImpl<SysMsgTemplateDao, SysMsgTemplate> implements SysMsgTemplateManager {

}
