/*
 * Calls WeChat Work's HTTP API through Hutool with the base URL from PlatformProperties.
 * getAccessToken returns the token that the app, app-chat and school senders put in the
 * access_token query parameter; the robot sender uses a webhook key instead. All four senders go
 * through post, and every response passes through check. check turns a non-zero errcode into a
 * MessageException carrying the SendMsgDTO.
 */
package com.branovik.system.msg.server.client.wechat;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.client.PlatformProperties;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.WeChatApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 企业微信客户端
 */
@Component
public class WeChatClient {

    @Resource
    private PlatformProperties platformProperties;

    /**
     * 获取 access_token；contact 为 true 时用通讯录 Secret（按手机号查成员需要），否则用应用 Secret
     */
    public String getAccessToken(WeChatApp weChatApp, SendMsgDTO sendMsgDto, boolean contact) {
        // The contact secret is used only when requested and non-empty; otherwise corpsecret is
        // used, so an app without a contact secret still gets a token.
        String secret = contact && StrUtil.isNotEmpty(weChatApp.getContactSecret()) ? weChatApp.getContactSecret() : weChatApp.getCorpsecret();
        // corpid and the chosen secret go as request parameters of a GET.
        JSONObject result = check(sendMsgDto, HttpRequest.get(platformProperties.getWechatBaseUrl() + "/cgi-bin/gettoken")
                .form(Map.of("corpid", weChatApp.getCorpid(), "corpsecret", secret)).execute().body());
        return result.getStr("access_token");
    }

    /**
     * 根据手机号获取成员 userid
     */
    public String getUserIdByMobile(String token, String mobile, SendMsgDTO sendMsgDto) {
        JSONObject result = check(sendMsgDto, HttpRequest.post(platformProperties.getWechatBaseUrl() + "/cgi-bin/user/getuserid?access_token=" + token)
                .body(JSONUtil.toJsonStr(Map.of("mobile", mobile))).execute().body());
        // Returns null when the body has no userid.
        return result.getStr("userid");
    }

    /**
     * 应用消息（touser、toparty、totag）
     */
    public void sendAppMessage(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        post("/cgi-bin/message/send?access_token=" + token, body, sendMsgDto);
    }

    /**
     * 应用推送到群聊（chatid）
     */
    public void sendAppChatMessage(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        post("/cgi-bin/appchat/send?access_token=" + token, body, sendMsgDto);
    }

    /**
     * 家校消息（to_parent_userid、to_student_userid、to_party）
     */
    public void sendSchoolMessage(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        post("/cgi-bin/externalcontact/message/send?access_token=" + token, body, sendMsgDto);
    }

    /**
     * 群机器人消息，key 为 webhook 的 key
     */
    public void sendRobotMessage(String key, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        // Authenticates with the webhook key in the URL; no access token is used.
        post("/cgi-bin/webhook/send?key=" + key, body, sendMsgDto);
    }

    /**
     * Serializes the body to JSON, checks the reply and then discards it.
     */
    private void post(String path, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        check(sendMsgDto, HttpRequest.post(platformProperties.getWechatBaseUrl() + path).body(JSONUtil.toJsonStr(body)).execute().body());
    }

    /**
     * errcode 不为 0 时抛出平台的错误信息
     */
    private JSONObject check(SendMsgDTO sendMsgDto, String body) {
        JSONObject result = JSONUtil.parseObj(body);
        // A missing errcode counts as 0 and passes.
        if (result.getInt("errcode", 0) != 0) {
            throw new MessageException(sendMsgDto, "企业微信接口错误：" + result.getStr("errmsg"));
        }
        return result;
    }
}
