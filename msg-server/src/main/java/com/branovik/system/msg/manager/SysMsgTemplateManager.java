package com.branovik.system.msg.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.msg.model.SysMsgTemplate;

/**
 * <p>
 * 系统通知-消息模板 服务类
 * </p>
 *
 */
public interface SysMsgTemplateManager extends BaseManager<SysMsgTemplate> {

}
