package com.branovik.system.msg.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.msg.model.SysMsgTemplate;

/**
 * <p>
 * 系统通知-消息模板 Mapper 接口
 * </p>
 *
 */
public interface SysMsgTemplateDao extends BaseMapper<SysMsgTemplate> {

}
