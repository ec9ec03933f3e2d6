/*
 * doHandle runs the subclass's handle and, only if it returns normally, saves a success record
 * with StatusEnum.ON and logs the success. An exception from handle skips both steps and
 * propagates to the caller.
 */
package com.branovik.system.msg.server.handler;

import com.branovik.system.msg.manager.SysMsgRecordManager;
import com.branovik.system.msg.server.enums.StatusEnum;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import jakarta.annotation.Resource;

/**
 * 渠道处理器基类：处理成功后保存成功的发送记录，失败由 ConsumerServiceImpl.catchHandle 记录
 */
public abstract class BaseHandler {

    @Resource
    private SysMsgRecordManager sysMsgRecordManager;

    public void doHandle(SendMsgDTO sendMsgDto) throws Exception {
        handle(sendMsgDto);
        sysMsgRecordManager.saveMessageRecord(sendMsgDto, StatusEnum.ON, null);
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "消息发送成功");
    }

    /**
     * Subclasses do the channel-specific sending and signal failure by throwing.
     */
    protected abstract void handle(SendMsgDTO sendMsgDto) throws Exception;
}
