package com.branovik.system.msg.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.server.enums.StatusEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

/**
 * <p>
 * 消息服务-发送记录 服务类
 * </p>
 *
 */
public interface SysMsgRecordManager extends BaseManager<SysMsgRecord> {

    /**
     * 保存消息发送记录
     * @param sendMsgDto 发送消息DTO
     * @param messageStatus 消息状态
     * @param exception 消息失败原因
     */
    void saveMessageRecord(SendMsgDTO sendMsgDto, StatusEnum messageStatus, String exception);

}
