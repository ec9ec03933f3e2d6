/*
 * Sends through DingTalk. It gets a token from ServerCacheManager for the DingApp parsed from the
 * message's app config JSON, then builds the request from paramMap. A robot push becomes either
 * one group request per conversation id or one batch single-chat request with all user ids;
 * anything else goes out as a single work notice.
 */
package com.branovik.system.msg.server.handler.impl;

import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.client.ding.DingClient;
import com.branovik.system.msg.server.constant.DingConstant;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.app.DingApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 钉钉发送处理：机器人（单聊 userIds，或 dingUserIdType 为 openConversationId 时发到群）或工作通知
 */
@Component
public class DingHandler extends BaseHandler {

    @Resource
    private ServerCacheManager serverCacheManager;
    @Resource
    private DingClient dingClient;

    @Override
    protected void handle(SendMsgDTO sendMsgDto) throws Exception {
        String token = serverCacheManager.getDingToken(JSONUtil.toBean(sendMsgDto.getAppConfig(), DingApp.class), sendMsgDto);
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        Map<String, Object> body = new HashMap<>();
        // Any push subject other than the robot one, including none at all, falls through to the
        // work notice branch.
        if (DingConstant.PUSH_SUBJECT_ROBOT.equals(paramMap.get(DingConstant.PUSH_SUBJECT))) {
            body.put(DingConstant.ROBOT_CODE_APP, paramMap.get(DingConstant.ROBOT_CODE_APP));
            body.put(DingConstant.MSG_KEY_ROBOT, paramMap.get(DingConstant.MSG_KEY_ROBOT));
            // 机器人接口的 msgParam 是 JSON 字符串
            body.put(DingConstant.PARAM_MSG_PARAM, JSONUtil.toJsonStr(paramMap.get(DingConstant.PARAM_MSG_PARAM)));
            // In this branch each entry in users is taken as a conversation id.
            if (DingConstant.USER_ID_TYPE_ROBOT_OPEN.equals(paramMap.get(DingConstant.USER_ID_TYPE))) {
                for (String conversationId : sendMsgDto.getUsers()) {
                    // The same body is reused with this key overwritten, so each request carries
                    // one conversation. A failure stops the loop after the earlier groups have
                    // already been sent.
                    body.put(DingConstant.USER_ID_TYPE_ROBOT_OPEN, conversationId);
                    dingClient.sendRobotGroupMessage(token, body, sendMsgDto);
                }
            } else {
                // The robot single chat takes userIds as a JSON list.
                body.put("userIds", sendMsgDto.getUsers());
                dingClient.sendRobotMessage(token, body, sendMsgDto);
            }
        } else {
            body.put(DingConstant.AGENT_ID_APP, paramMap.get(DingConstant.AGENT_ID_APP));
            // The work notice takes userid_list as one comma-joined string, so u1 and u2 give
            // u1,u2.
            body.put("userid_list", String.join(",", sendMsgDto.getUsers()));
            body.put(DingConstant.PARAM_MSG, paramMap.get(DingConstant.PARAM_MSG));
            dingClient.sendWorkNotice(token, body, sendMsgDto);
        }
    }
}
