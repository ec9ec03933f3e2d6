package com.branovik.system.msg.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.msg.model.SysMsgReceiver;

/**
 * <p>
 * 系统通知-消息接收人 Mapper 接口
 * </p>
 *
 */
public interface SysMsgReceiverDao extends BaseMapper<SysMsgReceiver> {

}
