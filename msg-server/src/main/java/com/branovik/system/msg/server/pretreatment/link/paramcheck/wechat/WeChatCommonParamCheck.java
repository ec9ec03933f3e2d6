/*
 * Runs as one link of the message pretreatment chain: it reads paramMap from the context's send
 * request and fills defaults into that same map, so later links see them. The first broken rule
 * throws MessageException carrying the request, and a lifecycle info line is logged only when
 * every check passes.
 */
package com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.constant.WechatConstant;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.util.MessageLinkTraceUtils;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 企业微信公共参数校验：paramMap 必须给出发送方式 pushSubject；应用消息的接收方类型 wechatUserIdType 默认为 touser，
 * agentid 未给出时取应用配置；群机器人的接收方为 webhook
 */
@Service
public class WeChatCommonParamCheck implements MessageLink<SendMsgDTO> {

    /**
     * The webhook constant is not in this list, so that receiver type can only be set by the robot
     * branch.
     */
    private static final List<String> APP_USER_ID_TYPES = List.of(WechatConstant.USER_ID_TYPE_TO_USER, WechatConstant.USER_ID_TYPE_TO_PARTY,
            WechatConstant.USER_ID_TYPE_TO_TAG, WechatConstant.USER_ID_TYPE_TO_PARENT_USERID, WechatConstant.USER_ID_TYPE_TO_STUDENT_USERID,
            WechatConstant.USER_ID_TYPE_TO_PARTY_V2, WechatConstant.USER_ID_TYPE_TO_ALL, WechatConstant.USER_ID_TYPE_CHAT_ID);

    @Override
    public void process(LinkContext<SendMsgDTO> context) {
        SendMsgDTO sendMsgDto = context.getProcessModel();
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        // A null paramMap counts as a missing pushSubject, so the check below throws before
        // anything is put into the map.
        Object pushSubject = paramMap == null ? null : paramMap.get(WechatConstant.PUSH_SUBJECT);
        if (pushSubject == null || !List.of(WechatConstant.PUSH_SUBJECT_APP, WechatConstant.PUSH_SUBJECT_ROBOT).contains(pushSubject)) {
            throw new MessageException(sendMsgDto, "企业微信发送方式[pushSubject]错误：" + pushSubject);
        }
        if (WechatConstant.PUSH_SUBJECT_ROBOT.equals(pushSubject)) {
            paramMap.put(WechatConstant.USER_ID_TYPE, WechatConstant.USER_ID_TYPE_WEB_HOOK);
        } else {
            // computeIfAbsent also replaces a null value and returns what is stored, so a request
            // without the key is checked, and kept, as touser.
            Object userIdType = paramMap.computeIfAbsent(WechatConstant.USER_ID_TYPE, key -> WechatConstant.USER_ID_TYPE_TO_USER);
            if (!APP_USER_ID_TYPES.contains(userIdType)) {
                throw new MessageException(sendMsgDto, "企业微信接收方类型[wechatUserIdType]错误：" + userIdType);
            }
            // The app config is parsed on every app send, because the argument is evaluated before
            // putIfAbsent looks at the map. A null agentid given by the caller is replaced by the
            // config value as well.
            paramMap.putIfAbsent(WechatConstant.PARAM_AGENT_ID, JSONUtil.toBean(sendMsgDto.getAppConfig(), WeChatApp.class).getAgentid());
            // ObjectUtil.isEmpty rejects null and an empty string alike.
            if (ObjectUtil.isEmpty(paramMap.get(WechatConstant.PARAM_AGENT_ID))) {
                throw new MessageException(sendMsgDto, "企业微信应用参数[agentid]不能为空");
            }
        }
        MessageLinkTraceUtils.recordMessageLifecycleInfoLog(sendMsgDto, "完成企业微信公共参数检查");
    }
}
