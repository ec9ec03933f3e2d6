/*
 * Sends a WeChat Work message and picks the route from the push subject in paramMap. The body
 * starts with the message type and the content stored under that type's name. Robot sends treat
 * each user as a webhook key and need no token. Every other send fetches a token from the app
 * configuration, adds the agent id, and lets the user-ID type choose which recipient field to
 * fill.
 */
package com.branovik.system.msg.server.handler.impl;

import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.client.wechat.WeChatClient;
import com.branovik.system.msg.server.constant.WechatConstant;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 企业微信发送处理：群机器人（接收人为 webhook key）或应用消息（按 wechatUserIdType 选接收方字段）
 */
@Component
public class WeChatHandler extends BaseHandler {

    @Resource
    private ServerCacheManager serverCacheManager;
    @Resource
    private WeChatClient weChatClient;

    @Override
    protected void handle(SendMsgDTO sendMsgDto) throws Exception {
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        // If the message type is absent from paramMap, this toString call throws a
        // NullPointerException.
        String msgType = paramMap.get(WechatConstant.PARAM_MSG_TYPE).toString();
        Map<String, Object> body = new HashMap<>();
        body.put(WechatConstant.PARAM_MSG_TYPE, msgType);
        // The content is keyed by the message type itself: for msgType "text", paramMap's "text"
        // entry goes into body under "text".
        body.put(msgType, paramMap.get(msgType));
        if (WechatConstant.PUSH_SUBJECT_ROBOT.equals(paramMap.get(WechatConstant.PUSH_SUBJECT))) {
            for (String key : sendMsgDto.getUsers()) {
                weChatClient.sendRobotMessage(key, body, sendMsgDto);
            }
            // Robot sends stop here, so they never fetch a token or add the agent id.
            return;
        }
        String token = serverCacheManager.getWeChatToken(JSONUtil.toBean(sendMsgDto.getAppConfig(), WeChatApp.class), sendMsgDto);
        body.put(WechatConstant.PARAM_AGENT_ID, paramMap.get(WechatConstant.PARAM_AGENT_ID));
        String userIdType = paramMap.get(WechatConstant.USER_ID_TYPE).toString();
        switch (userIdType) {
            case WechatConstant.USER_ID_TYPE_CHAT_ID -> {
                // The same body map is reused, and each chat id overwrites the previous one before
                // its request is sent.
                for (String chatId : sendMsgDto.getUsers()) {
                    body.put(WechatConstant.USER_ID_TYPE_CHAT_ID, chatId);
                    weChatClient.sendAppChatMessage(token, body, sendMsgDto);
                }
            }
            case WechatConstant.USER_ID_TYPE_TO_PARENT_USERID, WechatConstant.USER_ID_TYPE_TO_STUDENT_USERID, WechatConstant.USER_ID_TYPE_TO_PARTY_V2 -> {
                body.put(userIdType, sendMsgDto.getUsers());
                weChatClient.sendSchoolMessage(token, body, sendMsgDto);
            }
            case WechatConstant.USER_ID_TYPE_TO_ALL -> {
                body.put(WechatConstant.USER_ID_TYPE_TO_USER, "@all");
                weChatClient.sendAppMessage(token, body, sendMsgDto);
            }
            default -> {
                // Any other type sends one request with the recipients joined by "|", so users [a,
                // b] become "a|b".
                body.put(userIdType, String.join("|", sendMsgDto.getUsers()));
                weChatClient.sendAppMessage(token, body, sendMsgDto);
            }
        }
    }
}
