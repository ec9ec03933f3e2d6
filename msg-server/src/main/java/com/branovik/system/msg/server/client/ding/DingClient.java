/*
 * Calls DingTalk's HTTP APIs through Hutool, with base URLs read from PlatformProperties.
 * getAccessToken yields the token the other calls need. The older oapi endpoints take that token
 * as an access_token query parameter and report errors through errcode in the body, which check
 * inspects. The newer robot endpoints take the token in a header and signal errors by HTTP status,
 * which robot inspects. Every failure becomes a MessageException carrying the SendMsgDTO.
 */
package com.branovik.system.msg.server.client.ding;

import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.branovik.system.msg.server.client.PlatformProperties;
import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.app.DingApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import jakarta.annotation.Resource;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 钉钉开放平台客户端
 */
@Component
public class DingClient {

    /**
     * Supplies dingBaseUrl for the oapi calls and dingApiBaseUrl for the robot calls.
     */
    @Resource
    private PlatformProperties platformProperties;

    /**
     * 获取企业内部应用的 access_token
     */
    public String getAccessToken(DingApp dingApp, SendMsgDTO sendMsgDto) {
        // The app key and secret go as request parameters; check throws before any token is read.
        JSONObject result = check(sendMsgDto, HttpRequest.get(platformProperties.getDingBaseUrl() + "/gettoken")
                .form(Map.of("appkey", dingApp.getAppKey(), "appsecret", dingApp.getAppSecret())).execute().body());
        return result.getStr("access_token");
    }

    /**
     * 根据手机号获取钉钉 userid
     */
    public String getUserIdByMobile(String token, String mobile, SendMsgDTO sendMsgDto) {
        JSONObject result = check(sendMsgDto, HttpRequest.post(platformProperties.getDingBaseUrl() + "/topapi/v2/user/getbymobile?access_token=" + token)
                .body(JSONUtil.toJsonStr(Map.of("mobile", mobile))).execute().body());
        // The userid sits inside the nested result object, not at the top level.
        return result.getJSONObject("result").getStr("userid");
    }

    /**
     * 工作通知：body 为 agent_id、userid_list、msg
     */
    public void sendWorkNotice(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        // Nothing is returned; only an error code stops the call.
        check(sendMsgDto, HttpRequest.post(platformProperties.getDingBaseUrl() + "/topapi/message/corpconversation/asyncsend_v2?access_token=" + token)
                .body(JSONUtil.toJsonStr(body)).execute().body());
    }

    /**
     * 机器人单聊批量发送：body 为 robotCode、userIds、msgKey、msgParam
     */
    public void sendRobotMessage(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        robot(token, "/v1.0/robot/oToMessages/batchSend", body, sendMsgDto);
    }

    /**
     * 机器人群消息：body 为 robotCode、openConversationId、msgKey、msgParam
     */
    public void sendRobotGroupMessage(String token, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        robot(token, "/v1.0/robot/groupMessages/send", body, sendMsgDto);
    }

    /**
     * 新版接口出错时 HTTP 状态不为 200，错误信息在 message
     */
    private void robot(String token, String path, Map<String, Object> body, SendMsgDTO sendMsgDto) {
        // The token travels in the x-acs-dingtalk-access-token header rather than in the URL.
        HttpResponse response = HttpRequest.post(platformProperties.getDingApiBaseUrl() + path)
                .header("x-acs-dingtalk-access-token", token).body(JSONUtil.toJsonStr(body)).execute();
        // Any non-2xx status counts as an error, and only then is the body parsed for its message.
        if (!response.isOk()) {
            throw new MessageException(sendMsgDto, "钉钉接口错误：" + JSONUtil.parseObj(response.body()).getStr("message"));
        }
    }

    /**
     * errcode 不为 0 时抛出平台的错误信息
     */
    private JSONObject check(SendMsgDTO sendMsgDto, String body) {
        JSONObject result = JSONUtil.parseObj(body);
        // A missing errcode counts as 0, so a body without one passes.
        if (result.getInt("errcode", 0) != 0) {
            throw new MessageException(sendMsgDto, "钉钉接口错误：" + result.getStr("errmsg"));
        }
        return result;
    }
}
