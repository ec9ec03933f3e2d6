/*
 * Ensures a Feishu message states a recipient id type. A null paramMap becomes an empty map, a
 * missing type defaults to the user id constant, and any type other than user, email, chat or
 * department id is rejected.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.feishu;

import com.branovik.system.msg.server.constant.FeishuConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 飞书公共参数校验：接收者ID类型 feiShuUserIdType 默认为 user_id，且必须是飞书支持的类型
 */
@Service
public class FeiShuCommonParamCheck implements MessageLink<SendMsgDTO> {

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        if (sendMsgDto.getParamMap() == null) {
            sendMsgDto.setParamMap(new HashMap<>());
        }
        // computeIfAbsent writes the default into paramMap, so later links and the handler see it.
        // It returns the stored value, whether new or existing.
        Object userIdType = sendMsgDto.getParamMap().computeIfAbsent(FeishuConstant.USER_ID_TYPE, key -> FeishuConstant.USER_ID_TYPE_USER);
        if (!List.of(FeishuConstant.USER_ID_TYPE_USER, FeishuConstant.USER_ID_TYPE_EMAIL, FeishuConstant.USER_ID_TYPE_CHAT_ID,
                FeishuConstant.USER_ID_TYPE_DEPT_ID).contains(userIdType)) {
            throw new MessageException(sendMsgDto, "飞书接收者ID类型[feiShuUserIdType]错误：" + userIdType);
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成飞书公共参数检查");
    }
}
