package com.branovik.system.msg.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.system.msg.model.SysMsgRecord;

/**
 * <p>
 * 消息服务-发送记录 Mapper 接口
 * </p>
 *
 */
public interface SysMsgRecordDao extends BaseMapper<SysMsgRecord> {

}
