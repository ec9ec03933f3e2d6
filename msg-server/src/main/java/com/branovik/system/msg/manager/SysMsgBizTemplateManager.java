package com.branovik.system.msg.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.msg.model.SysMsgBizTemplate;

/**
 * <p>
 * 系统通知-消息模板（业务场景） 服务类
 * </p>
 *
 */
public interface SysMsgBizTemplateManager extends BaseManager<SysMsgBizTemplate> {

    /**
     * 通过key获取消息模板
     * @param key  消息模板key
     * @return 返回消息模板
     */
    SysMsgBizTemplate getByKey(String key);
}
