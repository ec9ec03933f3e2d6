package com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat;

import com.branovik.system.msg.server.constant.WechatConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 企业微信公共参数校验：paramMap 必须给出发送方式 pushSubject
 */
@Service
public class WeChatCommonParamCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        Object pushSubject = paramMap == null ? null : paramMap.get(WechatConstant.PUSH_SUBJECT);
        if (!List.of(WechatConstant.PUSH_SUBJECT_APP, WechatConstant.PUSH_SUBJECT_ROBOT).contains(pushSubject)) {
            throw new MessageException(sendMsgDto, "企业微信发送方式[pushSubject]错误：" + pushSubject);
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成企业微信公共参数检查");
    }
}
