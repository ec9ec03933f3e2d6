package com.branovik.system.msg.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.msg.model.SysMsgBizTemplate;

/**
 * <p>
 * 系统通知-消息模板（业务场景） Mapper 接口
 * </p>
 *
 */
public interface SysMsgBizTemplateDao extends BaseMapper<SysMsgBizTemplate> {

}
