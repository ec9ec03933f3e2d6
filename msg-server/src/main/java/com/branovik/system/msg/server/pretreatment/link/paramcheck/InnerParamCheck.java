/*
 * Rejects an in-site message whose content is null or the empty string. Only content is checked;
 * the subject may be missing.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck;

import cn.hutool.core.util.StrUtil;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import org.springframework.stereotype.Service;

/**
 * 站内消息参数校验：内容不能为空
 */
@Service
public class InnerParamCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        // StrUtil.isEmpty treats content made only of spaces as present, so whitespace content
        // passes this check.
        if (StrUtil.isEmpty(sendMsgDto.getContent())) {
            throw new MessageException(sendMsgDto, "站内消息内容不能为空");
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成站内消息参数检查");
    }
}
