/*
 * Calls Feishu's open API through Hutool with the base URL from PlatformProperties.
 * getTenantAccessToken exchanges the app id and secret for a tenant token, which the other calls
 * send as a Bearer header. Every response passes through check, which turns a non-zero code into a
 * MessageException carrying the SendMsgDTO and otherwise returns the parsed body.
 */
package com.branovik.system.msg.server.client.feishu;

import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.client.PlatformProperties;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.FeiShuApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 飞书开放平台客户端
 */
@Component
public class FeiShuClient {

    @Resource
    private PlatformProperties platformProperties;

    /**
     * 获取自建应用的 tenant_access_token
     */
    public String getTenantAccessToken(FeiShuApp feiShuApp, SendMsgDTO sendMsgDto) {
        // The app id and secret travel in a JSON body; no token is needed for this call.
        JSONObject result = check(sendMsgDto, HttpRequest.post(platformProperties.getFeishuBaseUrl() + "/open-apis/auth/v3/tenant_access_token/internal")
                .body(JSONUtil.toJsonStr(Map.of("app_id", feiShuApp.getAppId(), "app_secret", feiShuApp.getAppSecret()))).execute().body());
        return result.getStr("tenant_access_token");
    }

    /**
     * 根据手机号获取 user_id，查不到的手机号没有 user_id
     */
    public String getUserIdByMobile(String token, String mobile, SendMsgDTO sendMsgDto) {
        // Looks up a single mobile and asks for ids of type user_id.
        JSONObject result = check(sendMsgDto, HttpRequest.post(platformProperties.getFeishuBaseUrl() + "/open-apis/contact/v3/users/batch_get_id?user_id_type=user_id")
                .bearerAuth(token).body(JSONUtil.toJsonStr(Map.of("mobiles", List.of(mobile)))).execute().body());
        JSONArray users = result.getJSONObject("data").getJSONArray("user_list");
        // A null or empty user_list, or a first entry without user_id, all give null.
        String userId = users == null || users.isEmpty() ? null : users.getJSONObject(0).getStr("user_id");
        if (userId == null) {
            // An unmatched mobile fails the whole send, and the message names that mobile.
            throw new MessageException(sendMsgDto, "飞书用户不存在：" + mobile);
        }
        return userId;
    }

    /**
     * 批量发送消息：body 为 msg_type、content 与 user_ids 或 department_ids
     */
    public void batchSend(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        // Uses the v4 batch endpoint and posts the body exactly as given.
        check(sendMsgDto, HttpRequest.post(platformProperties.getFeishuBaseUrl() + "/open-apis/message/v4/batch_send/")
                .bearerAuth(token).body(JSONUtil.toJsonStr(body)).execute().body());
    }

    /**
     * 发送消息：body 为 receive_id、msg_type、content（JSON 字符串），receiveIdType 如 chat_id、email
     */
    public void sendMessage(String token, String receiveIdType, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        // receiveIdType goes straight into the query string, so it must be a value Feishu accepts.
        check(sendMsgDto, HttpRequest.post(platformProperties.getFeishuBaseUrl() + "/open-apis/im/v1/messages?receive_id_type=" + receiveIdType)
                .bearerAuth(token).body(JSONUtil.toJsonStr(body)).execute().body());
    }

    /**
     * code 不为 0 时抛出平台的错误信息
     */
    private JSONObject check(SendMsgDTO sendMsgDto, String body) {
        JSONObject result = JSONUtil.parseObj(body);
        // A missing code counts as 0 and passes.
        if (result.getInt("code", 0) != 0) {
            throw new MessageException(sendMsgDto, "飞书接口错误：" + result.getStr("msg"));
        }
        return result;
    }
}
