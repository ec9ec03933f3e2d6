/*
 * Drives real sends end to end for SMS, DingTalk, WeCom and Feishu against PlatformStubServer,
 * which keeps the platform calls it receives. Each test creates an app and a template through the
 * controllers and posts to the open send endpoint. It then waits until the send record appears and
 * picks out the platform call that holds a UUID-based text. Success is asserted as messageStatus
 * 1. Failure is asserted as 0, with the platform's error text in the record's exception column.
 */
package com.branovik.system.msg;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.hutool.core.io.resource.ResourceUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.stubs.platform.PlatformStubServer;
import com.branovik.system.msg.dao.SysMsgAppDao;
import com.branovik.system.msg.dao.SysMsgRecordDao;
import com.branovik.system.msg.dao.SysMsgTemplateDao;
import com.branovik.system.msg.model.SysMsgApp;
import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * SMS, DingTalk, WeCom and Feishu sends through the stand-in platform server of stubs/.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MsgChannelTest {

    /**
     * Started at class load so its port exists before the dynamic properties below are resolved.
     */
    static final PlatformStubServer PLATFORM = startPlatform();
    /**
     * DingTalk app config shared by the DingTalk tests; agentId and robotCode reappear in the
     * asserted request bodies.
     */
    static final Map<String, Object> DING_APP = Map.of("appKey", "ding-app-key", "appSecret", "ding-app-secret", "agentId", "4001", "robotCode", "ding-robot");
    /**
     * Extension common to the SMS templates; each test copies it into a HashMap and adds its own
     * templateCode.
     */
    static final Map<String, Object> SMS_EXTEND = Map.of("smsProvider", "aliyun", "region", "cn-hangzhou", "signName", "Branovik");

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;
    @Autowired
    SysMsgAppDao appDao;
    @Autowired
    SysMsgTemplateDao templateDao;
    @Autowired
    SysMsgRecordDao recordDao;

    static PlatformStubServer startPlatform() {
        // Reads the stub settings from the classpath and sets the port to 0, so the server binds a
        // free port, which is read back through port().
        JSONObject settings = JSONUtil.parseObj(ResourceUtil.readUtf8Str("platform-stub.json")).set("port", 0);
        try {
            return PlatformStubServer.start(settings);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @DynamicPropertySource
    static void platformUrls(DynamicPropertyRegistry registry) {
        String url = "http://127.0.0.1:" + PLATFORM.port();
        // All five base URLs point at the one stub port; the recorded api field then shows which
        // platform path was called.
        for (String key : List.of("ding-base-url", "ding-api-base-url", "wechat-base-url", "feishu-base-url", "aliyun-sms-base-url")) {
            registry.add("msg.platform." + key, () -> url);
        }
    }

    JsonNode post(String url, Object body) throws Exception {
        // Fails unless the status is HTTP 200; an error reported only inside the response envelope
        // still passes here.
        return mapper.readTree(mvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(mapper.writeValueAsString(body)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    /**
     * Saves an app with this config and a template on it through the controllers; returns the template id.
     */
    String template(int usersType, int channelType, String messageType, Map<String, Object> appConfig, Map<String, Object> extend) throws Exception {
        // A random name lets the app and template be found by name among rows saved by other
        // tests.
        String name = "channel-" + UUID.randomUUID();
        // appConfig is sent as a JSON string, not as a nested object; templateExtend below is sent
        // the same way.
        post("/system/sysMsgApps/v1/createOrUpdate", Map.of("name", name, "channelType", channelType, "status", 1, "appConfig", mapper.writeValueAsString(appConfig)));
        String appId = appDao.selectOne(Wrappers.<SysMsgApp>lambdaQuery().eq(SysMsgApp::getName, name)).getId();
        post("/system/sysMsgTemplates/v1/createOrUpdate", Map.of("name", name, "pushRange", 0, "usersType", usersType, "channelType", channelType,
                "messageType", messageType, "status", 1, "appId", appId, "templateExtend", mapper.writeValueAsString(extend)));
        return templateDao.selectOne(Wrappers.<SysMsgTemplate>lambdaQuery().eq(SysMsgTemplate::getName, name)).getId();
    }

    /**
     * Sends subject "Notice" and the content through the template; returns the send record, once left.
     */
    SysMsgRecord send(String templateId, List<String> users, String content, Map<String, Object> vars) throws Exception {
        // Call this at most once per template. The record lookup below uses selectOne by
        // templateId, so a second send on the same template goes through post directly, as the SMS
        // test does.
        post("/open/system/msg/v1/send", Map.of("templateId", templateId, "users", users, "vars", vars,
                "customTemplateDTO", Map.of("subject", "Notice", "content", content)));
        // Polls with Awaitility's default timeout until the record exists. Records are written for
        // failed sends too, as the last test shows.
        return await().until(() -> recordDao.selectOne(Wrappers.<SysMsgRecord>lambdaQuery().eq(SysMsgRecord::getTemplateId, templateId)), Objects::nonNull);
    }

    /**
     * The one message the stand-in received that holds this text.
     */
    JsonNode received(String text) {
        // Matches anywhere in the serialised call. Exactly one hit is required, so a UUID-based
        // text is needed to keep separate sends apart.
        List<Map<String, Object>> found = PLATFORM.messages().stream().filter(m -> JSONUtil.toJsonStr(m).contains(text)).toList();
        assertEquals(1, found.size());
        // Converted to a JsonNode so callers can read fields by JSON pointer.
        return mapper.valueToTree(found.get(0));
    }

    @Test
    void smsToCompanyAccountsCarriesTemplateCodeAndParameters() throws Exception {
        // A unique template code that marks this SMS call and is checked later as TemplateCode.
        String code = "SMS_" + UUID.randomUUID();
        Map<String, Object> extend = new java.util.HashMap<>(SMS_EXTEND);
        extend.put("templateCode", code);
        String templateId = template(1, 2, "1", Map.of("accessKeyId", "aliyun-access-key-id", "accessKeySecret", "aliyun-access-key-secret"), extend);
        // The account names zhangsan and lisi come back as the phone numbers asserted below,
        // joined by a comma.
        assertEquals(1, send(templateId, List.of("zhangsan", "lisi"), "Your code is ${code}", Map.of("code", "6688")).getMessageStatus());
        JsonNode sms = received(code);
        assertEquals("13800000002,13800000003", sms.at("/body/PhoneNumbers").asText());
        // TemplateParam carries the vars as a JSON string, not the filled-in content.
        assertEquals("{\"code\":\"6688\"}", sms.at("/body/TemplateParam").asText());
        assertEquals("Branovik", sms.at("/body/SignName").asText());
        // the request's paramMap goes over the template's extension, key by key
        String other = UUID.randomUUID().toString();
        // Sent without send(), because that helper's selectOne would now find two records for this
        // template.
        post("/open/system/msg/v1/send", Map.of("templateId", templateId, "users", List.of("zhangsan"), "vars", Map.of("code", other),
                "paramMap", Map.of("signName", "Other"), "customTemplateDTO", Map.of("subject", "Notice", "content", "Your code is ${code}")));
        // Waits on the stub's received calls instead of on the record, for the same reason.
        await().until(() -> PLATFORM.messages().stream().anyMatch(m -> JSONUtil.toJsonStr(m).contains(other)));
        assertEquals("Other", received(other).at("/body/SignName").asText());
        // TemplateCode still comes from the template extension, because this paramMap did not set
        // it.
        assertEquals(code, received(other).at("/body/TemplateCode").asText());
    }

    @Test
    void dingWorkNoticeToPhonesAndRobotToPlatformAccounts() throws Exception {
        String notice = "notice-" + UUID.randomUUID();
        // pushSubject workNotice leads to the corporate conversation API asserted below.
        String noticeTemplate = template(2, 4, "1", DING_APP, Map.of("pushSubject", "workNotice"));
        // Users are given as phones here; the chain turns them into the DingTalk user ids asserted
        // below.
        assertEquals(1, send(noticeTemplate, List.of("13800000002", "13800000003"), notice, Map.of()).getMessageStatus());
        JsonNode sent = received(notice);
        assertEquals("/topapi/message/corpconversation/asyncsend_v2", sent.get("api").asText());
        assertEquals("ding-zhangsan,ding-lisi", sent.at("/body/userid_list").asText());
        // Taken from agentId in DING_APP.
        assertEquals("4001", sent.at("/body/agent_id").asText());
        assertEquals(notice, sent.at("/body/msg/text/content").asText());

        String robot = "robot-" + UUID.randomUUID();
        // The same app, but the robot template takes account names instead of phones.
        String robotTemplate = template(4, 4, "1", DING_APP, Map.of("pushSubject", "robot"));
        assertEquals(1, send(robotTemplate, List.of("zhangsan", "lisi"), robot, Map.of()).getMessageStatus());
        sent = received(robot);
        assertEquals("/v1.0/robot/oToMessages/batchSend", sent.get("api").asText());
        // userIds is a real JSON array compared through toString, whereas msgParam below is a
        // string that holds JSON.
        assertEquals("[\"ding-zhangsan\",\"ding-lisi\"]", sent.at("/body/userIds").toString());
        assertEquals("ding-robot", sent.at("/body/robotCode").asText());
        assertEquals("sampleText", sent.at("/body/msgKey").asText());
        assertEquals("{\"content\":\"" + robot + "\"}", sent.at("/body/msgParam").asText());
    }

    @Test
    void weChatTextToCompanyAccountsAndTextCardToPlatformAccounts() throws Exception {
        // The templates below give no agentid in their extension, so the WeCom common check fills
        // it from this config, as the agentid assertion shows.
        Map<String, Object> app = Map.of("corpid", "ww-corp-id", "corpsecret", "ww-app-secret", "agentid", "1000002");
        String text = "text-" + UUID.randomUUID();
        // No wechatUserIdType is given, so the default touser receiver type applies.
        assertEquals(1, send(template(1, 5, "1", app, Map.of("pushSubject", "app")), List.of("zhangsan", "lisi"), text, Map.of()).getMessageStatus());
        JsonNode sent = received(text);
        assertEquals("/cgi-bin/message/send", sent.get("api").asText());
        // WeCom receivers are joined with a vertical bar.
        assertEquals("wx-zhangsan|wx-lisi", sent.at("/body/touser").asText());
        assertEquals("1000002", sent.at("/body/agentid").asText());
        assertEquals(text, sent.at("/body/text/content").asText());

        String card = "card-" + UUID.randomUUID();
        // The link's query holds & and =, so the test can check how they are encoded in the card
        // URL below.
        String content = "<p>" + card + " <a href=\"https://oa.local/task?id=7&tab=2\">open</a></p>";
        // Message type 5-5 gives the strategy name wechat-5-5, and this send comes out as a
        // textcard.
        assertEquals(1, send(template(4, 5, "5-5", app, Map.of("pushSubject", "app")), List.of("zhangsan", "lisi"), content, Map.of()).getMessageStatus());
        sent = received(card);
        assertEquals("wx-zhangsan|wx-lisi", sent.at("/body/touser").asText());
        assertEquals("textcard", sent.at("/body/msgtype").asText());
        // The title is the subject Notice that send() always uses.
        assertEquals("Notice", sent.at("/body/textcard/title").asText());
        // The description is the content with its tags stripped. <p>card-… <a …>open</a></p>
        // becomes the card text followed by " open", and the href is dropped.
        assertEquals(card + " open", sent.at("/body/textcard/description").asText());
        // The card URL wraps the content's first link in an OAuth redirect carrying the corp id
        // and agentid. The link is percent-encoded, so : becomes %3A, / becomes %2F, ? becomes
        // %3F, = becomes %3D and & becomes %26.
        assertEquals("https://open.weixin.qq.com/connect/oauth2/authorize?appid=ww-corp-id&redirect_uri=https%3A%2F%2Foa.local%2Ftask%3Fid%3D7%26tab%3D2"
                + "&agentid=1000002&response_type=code&scope=snsapi_base#wechat_redirect", sent.at("/body/textcard/url").asText());
    }

    @Test
    void feiShuTextToPhones() throws Exception {
        String text = "feishu-" + UUID.randomUUID();
        // A Feishu template with an empty extension; no pushSubject is given for this channel.
        String templateId = template(2, 6, "1", Map.of("appId", "cli-feishu-app", "appSecret", "feishu-app-secret"), Map.of());
        assertEquals(1, send(templateId, List.of("13800000002", "13800000003"), text, Map.of()).getMessageStatus());
        JsonNode sent = received(text);
        assertEquals("/open-apis/message/v4/batch_send/", sent.get("api").asText());
        assertEquals("[\"fs-zhangsan\",\"fs-lisi\"]", sent.at("/body/user_ids").toString());
        assertEquals("text", sent.at("/body/msg_type").asText());
        assertEquals(text, sent.at("/body/content/text").asText());
    }

    @Test
    void platformErrorsEndInFailureRecords() throws Exception {
        // wrong secret: WeCom refuses the token when the handler sends
        Map<String, Object> wrongSecret = Map.of("corpid", "ww-corp-id", "corpsecret", "not-the-secret", "agentid", "1000002");
        // The exception column holds the platform's error text, and the assertion prints it when
        // the check fails.
        SysMsgRecord record = send(template(4, 5, "1", wrongSecret, Map.of("pushSubject", "app")), List.of("zhangsan", "lisi"), "x", Map.of());
        assertEquals(0, record.getMessageStatus());
        assertTrue(record.getException().contains("invalid credential"), record.getException());
        // unknown phone: DingTalk finds no user while the chain converts phones
        record = send(template(2, 4, "1", DING_APP, Map.of("pushSubject", "workNotice")), List.of("13800000002", "13900000009"), "x", Map.of());
        assertEquals(0, record.getMessageStatus());
        assertTrue(record.getException().contains("找不到该用户"), record.getException());
        // wrong SMS secret: Aliyun's signature check fails
        Map<String, Object> extend = new java.util.HashMap<>(SMS_EXTEND);
        extend.put("templateCode", "SMS_1");
        // Phones are given directly here, unlike the first SMS test, which used account names.
        record = send(template(2, 2, "1", Map.of("accessKeyId", "aliyun-access-key-id", "accessKeySecret", "wrong"), extend), List.of("13800000002"), "x", Map.of());
        assertEquals(0, record.getMessageStatus());
        assertTrue(record.getException().contains("SignatureDoesNotMatch"), record.getException());
    }
}
