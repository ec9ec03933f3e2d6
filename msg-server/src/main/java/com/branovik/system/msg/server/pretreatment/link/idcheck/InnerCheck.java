/*
 * Checks that an in-site message has recipients, accepting either users or receiverUsers.
 */
package com.branovik.system.msg.server.pretreatment.link.idcheck;

import cn.hutool.core.collection.CollUtil;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import org.springframework.stereotype.Service;

/**
 * 站内消息接收人校验：必须有接收人
 */
@Service
public class InnerCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        // This fails only when both lists are null or empty. A message with only receiverUsers
        // filled still passes, as does one with only users. The entries themselves are not
        // checked.
        if (CollUtil.isEmpty(sendMsgDto.getUsers()) && CollUtil.isEmpty(sendMsgDto.getReceiverUsers())) {
            throw new MessageException(sendMsgDto, "站内消息接收人不能为空");
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成站内消息接收人检查");
    }
}
