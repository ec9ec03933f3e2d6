/*
 * Validates mail addresses. The recipient list must be non-empty; then recipients, CC and BCC are
 * checked together with Hutool's email validator, and every bad address is listed in one
 * exception.
 */
package com.branovik.system.msg.server.pretreatment.link.idcheck;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Validator;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 邮箱校验：收件人不能为空，收件、抄送、密送地址都必须是邮箱
 */
@Service
public class MailCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        if (CollUtil.isEmpty(sendMsgDto.getUsers())) {
            throw new MessageException(sendMsgDto, "收件人邮箱不能为空");
        }
        // A fresh list is built so that adding CC and BCC leaves users unchanged. Null CC or BCC
        // lists count as empty, so only recipients are required.
        List<String> all = new ArrayList<>(sendMsgDto.getUsers());
        all.addAll(CollUtil.emptyIfNull(sendMsgDto.getToCC()));
        all.addAll(CollUtil.emptyIfNull(sendMsgDto.getToBCC()));
        List<String> invalid = all.stream().filter(mail -> !Validator.isEmail(mail)).toList();
        if (!invalid.isEmpty()) {
            throw new MessageException(sendMsgDto, "邮箱格式错误：" + invalid);
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成邮箱检查");
    }
}
