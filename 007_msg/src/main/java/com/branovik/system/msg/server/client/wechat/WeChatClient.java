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
        String secret = contact && StrUtil.isNotEmpty(weChatApp.getContactSecret()) ? weChatApp.getContactSecret() : weChatApp.getCorpsecret();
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
        return result.getStr("userid");
    }

    /**
     * errcode 不为 0 时抛出平台的错误信息
     */
    private JSONObject check(SendMsgDTO sendMsgDto, String body) {
        JSONObject result = JSONUtil.parseObj(body);
        if (result.getInt("errcode", 0) != 0) {
            throw new MessageException(sendMsgDto, "企业微信接口错误：" + result.getStr("errmsg"));
        }
        return result;
    }
}
