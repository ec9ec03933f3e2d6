/*
 * Rejects a message whose users list is empty or holds any entry that PhoneUtil.isMobile does not
 * accept, and names every rejected value.
 */
package com.branovik.system.msg.server.pretreatment.link.idcheck;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.PhoneUtil;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 手机号校验：接收人不能为空，且都是手机号
 */
@Service
public class PhoneCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        if (CollUtil.isEmpty(sendMsgDto.getUsers())) {
            throw new MessageException(sendMsgDto, "接收人手机号不能为空");
        }
        // All bad entries are collected before throwing, so users [x, y] with both invalid gives
        // one message listing [x, y], not one error per entry.
        List<String> invalid = sendMsgDto.getUsers().stream().filter(phone -> !PhoneUtil.isMobile(phone)).toList();
        if (!invalid.isEmpty()) {
            throw new MessageException(sendMsgDto, "手机号格式错误：" + invalid);
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成手机号检查");
    }
}
