package com.branovik.system.msg.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.msg.model.SysMsg;

/**
 * <p>
 * 系统通知-消息 Mapper 接口
 * </p>
 *
 */
public interface SysMsgDao extends BaseMapper<SysMsg> {

}
