/*
 * Writes a send-attempt record for a message DTO. It copies the DTO's routing, user, retry and
 * content fields, adds the given status and failure text, and stores the whole DTO as JSON.
 */
package com.branovik.system.msg.manager.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.utils.IdUtil;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.msg.dao.SysMsgRecordDao;
import com.branovik.system.msg.manager.SysMsgRecordManager;
import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.server.enums.StatusEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 消息服务-发送记录 服务实现类
 * </p>
 *
 */
@Service
public class SysMsgRecordManagerImpl extends BaseManagerImpl<SysMsgRecordDao, SysMsgRecord> implements SysMsgRecordManager {

    @Override
    public void saveMessageRecord(SendMsgDTO sendMsgDto, StatusEnum messageStatus, String exception) {
        SysMsgRecord record = new SysMsgRecord();
        // A missing record id is generated and written back into the DTO. A later call with the
        // same DTO, such as a retry, then reuses that id, and saveOrUpdate targets the same
        // record.
        if (StrUtil.isEmpty(sendMsgDto.getRecordId())){
            sendMsgDto.setRecordId(IdUtil.nextId());
        }
        record.setId(sendMsgDto.getRecordId());
        record.setTraceId(sendMsgDto.getTraceId());
        record.setTemplateId(sendMsgDto.getTemplateId());
        record.setAppId(sendMsgDto.getAppId());
        record.setChannelType(sendMsgDto.getChannelType());
        record.setMessageType(sendMsgDto.getMessageType());
        record.setUserType(sendMsgDto.getUsersType());
        record.setPushUser(sendMsgDto.getSendAccount());
        record.setPushRange(sendMsgDto.getPushRange());
        record.setRetried(sendMsgDto.getRetried());
        // messageStatus must not be null, because its status value is read directly.
        record.setMessageStatus(messageStatus.getStatus());
        record.setRetryCount(sendMsgDto.getRetry());
        record.setSubject(sendMsgDto.getSubject());
        record.setContent(sendMsgDto.getContent());
        record.setException(exception);
        // The DTO is serialized after the record id is set, so the stored JSON includes that id.
        record.setSendData(JsonUtil.toJsonString(sendMsgDto));

        this.saveOrUpdate(record);
    }
}
