/*
 * Unit-tests the refusal paths of the SMS, DingTalk, WeCom and Feishu parameter checks without
 * Spring. context wraps an app-config JSON string and a copy of paramMap into a LinkContext, and
 * refusal runs one step on it and returns the MessageException text. Each test varies the required
 * keys one at a time: a missing or unknown push mode or id type, a missing app id, or a missing
 * provider key. The WeCom robot case also checks a default that the step writes back into
 * paramMap.
 */
package com.branovik.system.msg.server.pretreatment;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.system.msg.server.exception.MessageException;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.server.pretreatment.common.LinkContext;
import com.branovik.system.msg.server.pretreatment.common.MessageLink;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.ding.DingCommonParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.feishu.FeiShuCommonParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.sms.SmsParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.sms.strategy.AliYunStrategy;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat.WeChatCommonParamCheck;
import com.branovik.system.msg.server.pretreatment.link.paramcheck.wechat.strategy.TextCardParamStrategy;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Error paths of the SMS, DingTalk, WeCom and Feishu parameter checks and strategies.
 */
class ParamCheckTest {

    static LinkContext<SendMsgDTO> context(String appConfig, Map<String, Object> paramMap) {
        SendMsgDTO dto = new SendMsgDTO();
        dto.setAppConfig(appConfig);
        // The map is copied into a HashMap because Map.of is immutable and a step may write
        // defaults back, as the WeCom robot case shows. null is passed through unchanged to reach
        // the missing-map branch.
        dto.setParamMap(paramMap == null ? null : new HashMap<>(paramMap));
        LinkContext<SendMsgDTO> context = new LinkContext<>();
        context.setProcessModel(dto);
        return context;
    }

    static String refusal(MessageLink<SendMsgDTO> link, String appConfig, Map<String, Object> paramMap) {
        return assertThrows(MessageException.class, () -> link.process(context(appConfig, paramMap))).getMessage();
    }

    @Test
    void smsProviderAndAliyunKeys() {
        SmsParamCheck check = new SmsParamCheck();
        // Without Spring the strategy map is empty, so it is injected by reflection. The lookup
        // key is "sms-" plus the smsProvider value, so provider "other" is refused as sms-other.
        ReflectionTestUtils.setField(check, "strategyMap", Map.of("sms-aliyun", new AliYunStrategy()));
        assertTrue(refusal(check, "{}", Map.of()).contains("KEY[smsProvider]不存在"));
        assertTrue(refusal(check, "{}", Map.of("smsProvider", "other")).contains("不支持的消息参数类型：sms-other"));
        // region and templateCode are present but signName is missing, so the Aliyun strategy's
        // refusal is matched in full.
        assertEquals("短信参数校验错误，KEY[signName]不存在", refusal(check, "{}", Map.of("smsProvider", "aliyun", "region", "cn-hangzhou", "templateCode", "SMS_1")));
    }

    @Test
    void weChatTextCardNeedsALink() {
        // The strategy is called directly on the DTO; the content has no hyperlink, which a text
        // card requires.
        SendMsgDTO dto = context("{\"corpid\":\"c\",\"agentid\":\"1\"}", Map.of()).getProcessModel();
        dto.setContent("<p>no link here</p>");
        assertTrue(assertThrows(MessageException.class, () -> new TextCardParamStrategy().paramCheck(dto)).getMessage().contains("消息内容中不存在URL超链接"));
    }

    @Test
    void dingPushSubjectAndAppIds() {
        DingCommonParamCheck check = new DingCommonParamCheck();
        // With no paramMap the push mode reads as null and is refused first.
        assertTrue(refusal(check, "{}", null).contains("钉钉发送方式[pushSubject]错误：null"));
        // Each push mode needs its own id. workNotice is refused without agent_id even though
        // robotCode is configured, and robot is refused without robotCode even though agentId is
        // configured.
        assertTrue(refusal(check, "{\"robotCode\":\"r\"}", Map.of("pushSubject", "workNotice")).contains("钉钉参数[agent_id]不能为空"));
        assertTrue(refusal(check, "{\"agentId\":\"1\"}", Map.of("pushSubject", "robot")).contains("钉钉参数[robotCode]不能为空"));
        // robotCode in paramMap is enough for robot mode, even with an empty app config.
        assertDoesNotThrow(() -> check.process(context("{}", Map.of("pushSubject", "robot", "robotCode", "r"))));
    }

    @Test
    void weChatPushSubjectUserIdTypeAndAgent() {
        WeChatCommonParamCheck check = new WeChatCommonParamCheck();
        assertTrue(refusal(check, "{}", null).contains("企业微信发送方式[pushSubject]错误：null"));
        // The user id type webhook is refused in app mode, although the robot case below sets it
        // itself.
        assertTrue(refusal(check, "{\"agentid\":\"1\"}", Map.of("pushSubject", "app", "wechatUserIdType", "webhook")).contains("[wechatUserIdType]错误：webhook"));
        // App mode requires agentid in the app config.
        assertTrue(refusal(check, "{}", Map.of("pushSubject", "app")).contains("企业微信应用参数[agentid]不能为空"));
        LinkContext<SendMsgDTO> robot = context("{}", Map.of("pushSubject", "robot"));
        // Robot mode passes without agentid, and the step stores webhook as the user id type in
        // paramMap, which only works because context copies the map.
        check.process(robot);
        assertEquals("webhook", robot.getProcessModel().getParamMap().get("wechatUserIdType"));
    }

    @Test
    void feiShuUserIdType() {
        // mobile is refused as a Feishu receiver id type.
        assertTrue(refusal(new FeiShuCommonParamCheck(), "{}", Map.of("feiShuUserIdType", "mobile")).contains("飞书接收者ID类型[feiShuUserIdType]错误：mobile"));
    }
}
