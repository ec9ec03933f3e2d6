/*
 * Sends through Feishu with a token from ServerCacheManager for the FeiShuApp in the app config
 * JSON. The user id type in paramMap picks the route. User or department ids go in one batch
 * request with the content as an object. Any other type becomes receive_id_type for one message
 * request per receiver, with the content as a JSON string.
 */
package com.branovik.system.msg.server.handler.impl;

import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.cache.manager.ServerCacheManager;
import com.branovik.system.msg.server.client.feishu.FeiShuClient;
import com.branovik.system.msg.server.constant.FeishuConstant;
import com.branovik.system.msg.server.handler.BaseHandler;
import com.branovik.system.msg.server.model.app.FeiShuApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 飞书发送处理：用户、部门批量发送；消息群、邮箱逐个发送
 */
@Component
public class FeiShuHandler extends BaseHandler {

    @Resource
    private ServerCacheManager serverCacheManager;
    @Resource
    private FeiShuClient feiShuClient;

    @Override
    protected void handle(SendMsgDTO sendMsgDto) throws Exception {
        String token = serverCacheManager.getFeiShuToken(JSONUtil.toBean(sendMsgDto.getAppConfig(), FeiShuApp.class), sendMsgDto);
        Map<String, Object> paramMap = sendMsgDto.getParamMap();
        // The user id type must be present; if it is missing this line fails with
        // NullPointerException.
        String userIdType = paramMap.get(FeishuConstant.USER_ID_TYPE).toString();
        Map<String, Object> body = new HashMap<>();
        body.put(FeishuConstant.PARAM_MSG_TYPE, paramMap.get(FeishuConstant.PARAM_MSG_TYPE));
        if (FeishuConstant.USER_ID_TYPE_USER.equals(userIdType) || FeishuConstant.USER_ID_TYPE_DEPT_ID.equals(userIdType)) {
            body.put(FeishuConstant.PARAM_CONTENT, paramMap.get(FeishuConstant.PARAM_CONTENT));
            // The same users list goes under either the user ids key or the department ids key,
            // depending on the type.
            body.put(FeishuConstant.USER_ID_TYPE_USER.equals(userIdType) ? FeishuConstant.PARAM_USER_IDS : FeishuConstant.PARAM_DEPARTMENT_IDS,
                    sendMsgDto.getUsers());
            feiShuClient.batchSend(token, body, sendMsgDto);
            return;
        }
        // 发送消息接口的 content 是 JSON 字符串
        body.put(FeishuConstant.PARAM_CONTENT, JSONUtil.toJsonStr(paramMap.get(FeishuConstant.PARAM_CONTENT)));
        for (String receiveId : sendMsgDto.getUsers()) {
            // The body is reused; only the receive id changes from one request to the next.
            body.put(FeishuConstant.PARAM_RECEIVE_ID, receiveId);
            feiShuClient.sendMessage(token, userIdType, body, sendMsgDto);
        }
    }
}
