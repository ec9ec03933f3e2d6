package com.branovik.system.msg.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.msg.model.SysMsgApp;

/**
 * <p>
 * 消息服务-APP信息 Mapper 接口
 * </p>
 *
 */
public interface SysMsgAppDao extends BaseMapper<SysMsgApp> {

}
