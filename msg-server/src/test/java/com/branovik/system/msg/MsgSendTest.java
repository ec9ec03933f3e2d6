/*
 * Exercises in-site sending and retry through the open send API. The consumer finishes after the
 * request returns, so each success check first polls for the send record by trace id.
 * assertDelivered then checks the record status, both receivers' inbox lists and the message
 * detail. Refusals are read directly from the response's state and message. The retry test feeds a
 * failed record's stored send data back through the retry endpoint and expects the same record to
 * turn into a success.
 */
package com.branovik.system.msg;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.system.msg.dao.SysMsgRecordDao;
import com.branovik.system.msg.dao.SysMsgTemplateDao;
import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.model.SysMsgTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Sending in-site messages through /open/system/msg/v1/send and retry (mq-type none).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MsgSendTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;
    @Autowired
    SysMsgRecordDao recordDao;
    @Autowired
    SysMsgTemplateDao templateDao;

    /**
     * The body is optional so that GET requests without content can share this helper. When
     * present, content and its type are set before perform.
     */
    JsonNode call(MockHttpServletRequestBuilder request, String body) throws Exception {
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(body);
        }
        return mapper.readTree(mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    /** The send's record, once the consumer (off the request thread) has left it. */
    SysMsgRecord record(String traceId) {
        // Waits until the consumer has written the record for this trace id; Awaitility's default
        // timeout bounds the wait.
        return await().until(() -> recordDao.selectOne(Wrappers.<SysMsgRecord>lambdaQuery().eq(SysMsgRecord::getTraceId, traceId)), Objects::nonNull);
    }

    /**
     * Scans only the first page of at most 50 rows for an exact subject match and returns null
     * when it is absent. The tests' random subjects keep the match unambiguous.
     */
    JsonNode inbox(String account, String subject) throws Exception {
        // zhangsan's list as the README asks for it (?userId=), lisi's without the parameter
        MockHttpServletRequestBuilder list = get("/system/sysMsgs/v1/list").header("X-User-Account", account);
        JsonNode rows = call("zhangsan".equals(account) ? list.param("userId", "") : list, "{\"page\":1,\"pageSize\":50}").at("/value/rows");
        for (JsonNode row : rows) {
            if (subject.equals(row.get("subject").asText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * Equal ids in both inboxes show that one message row is shared by all its receivers. The
     * detail endpoint then lists those receivers by display name, so the comparison is against
     * names rather than accounts.
     */
    void assertDelivered(String traceId, String subject, String content) throws Exception {
        assertEquals(1, record(traceId).getMessageStatus());
        JsonNode forZhangsan = inbox("zhangsan", subject);
        JsonNode forLisi = inbox("lisi", subject);
        assertEquals(content, forZhangsan.get("content").asText());
        assertEquals(forZhangsan.get("id"), forLisi.get("id"));
        JsonNode receivers = call(get("/system/sysMsgs/v1/detail/" + forZhangsan.get("id").asText()), null).at("/value/receiverList");
        assertEquals(Set.of("张三", "李四"), Set.copyOf(receivers.findValuesAsText("receiver")));
    }

    @Test
    void sendInSiteWithCustomTemplate() throws Exception {
        String subject = "hello-" + UUID.randomUUID();
        // Channel 1 only, with ${name} filled from vars, so the stored content is expected to be
        // "Dear all".
        JsonNode result = call(post("/open/system/msg/v1/send"), "{\"customTemplateDTO\":{\"subject\":\"" + subject + "\",\"content\":\"Dear ${name}\","
                + "\"htmlFlag\":false},\"channelTypes\":[1],\"users\":[\"zhangsan\",\"lisi\"],\"vars\":{\"name\":\"all\"}}");
        assertTrue(result.get("state").asBoolean());
        assertDelivered(result.get("value").asText(), subject, "Dear all");
    }

    @Test
    void sendInSiteWithBizTemplateKey() throws Exception {
        String key = "biz-" + UUID.randomUUID();
        String subject = "biz-subject-" + key;
        // Saves a business template under a random key. The send names that key together with
        // template 1, and the subject and plain text come from the business template, with ${x}
        // filled to give "plain 1".
        call(post("/system/sysMsgBizTemplates/v1/createOrUpdate"), "{\"name\":\"b\",\"key\":\"" + key + "\",\"subject\":\"" + subject + "\",\"plain\":\"plain ${x}\"}");
        JsonNode result = call(post("/open/system/msg/v1/send"), "{\"templateBizKey\":\"" + key + "\",\"templateId\":\"1\",\"users\":[\"zhangsan\",\"lisi\"],\"vars\":{\"x\":\"1\"}}");
        assertDelivered(result.get("value").asText(), subject, "plain 1");
    }

    @Test
    void refusals() throws Exception {
        // Status 0 marks the first template disabled. The second template sends receiver type 2
        // over channel 1, a combination for which no chain exists, so the refusal is expected to
        // name code 2-1.
        SysMsgTemplate disabled = template(1, 1, 0);
        SysMsgTemplate phoneToInner = template(2, 1, 1);
        String custom = "\"customTemplateDTO\":{\"subject\":\"s\",\"content\":\"c\"}";
        JsonNode result = call(post("/open/system/msg/v1/send"), "{" + custom + ",\"templateId\":\"" + disabled.getId() + "\",\"users\":[\"zhangsan\"]}");
        assertFalse(result.get("state").asBoolean());
        assertTrue(result.get("message").asText().contains("此模板已禁用"));
        result = call(post("/open/system/msg/v1/send"), "{" + custom + ",\"templateId\":\"" + phoneToInner.getId() + "\",\"users\":[\"13800000002\"]}");
        assertTrue(result.get("message").asText().contains("未找到处理链：2-1"));
        // No template and an empty receiver list: the refusal comes from the receiver check.
        result = call(post("/open/system/msg/v1/send"), "{" + custom + ",\"users\":[]}");
        assertTrue(result.get("message").asText().contains("接收人账号不能为空"));
    }

    @Test
    void failedMessageIsRecordedAndRetried() throws Exception {
        // A 600-character subject is expected to fail in the consumer, leaving a status-0 record
        // whose exception names the trace id.
        String subject = "x".repeat(600);
        String traceId = call(post("/open/system/msg/v1/send"), "{\"customTemplateDTO\":{\"subject\":\"" + subject + "\",\"content\":\"c\"},"
                + "\"users\":[\"zhangsan\",\"lisi\"]}").get("value").asText();
        SysMsgRecord failed = record(traceId);
        assertEquals(0, failed.getMessageStatus());
        assertTrue(failed.getException().contains(traceId));

        // The record keeps the send's DTO as JSON. Replacing only its subject with a short unique
        // one makes the retry deliverable and lets the inbox find it.
        ObjectNode dto = (ObjectNode) mapper.readTree(failed.getSendData());
        String retrySubject = "retried-" + UUID.randomUUID();
        dto.put("subject", retrySubject);
        // Retry answers with the original trace id rather than a new one.
        assertEquals(traceId, call(post("/open/system/msg/v1/retry"), dto.toString()).get("value").asText());
        // Polls the same record id, since a retry updates the failed record instead of adding a
        // new one; retried and retryCount are each expected to be 1 after one retry.
        SysMsgRecord retried = await().until(() -> recordDao.selectById(failed.getId()), r -> r.getMessageStatus() == 1);
        assertEquals(1, retried.getRetried());
        assertEquals(1, retried.getRetryCount());
        assertDelivered(traceId, retrySubject, "c");
    }

    /**
     * Inserts directly through the DAO, bypassing the API's checks so that disabled or unroutable
     * templates can exist. The id MyBatis-Plus assigns on insert is read back from the returned
     * entity.
     */
    SysMsgTemplate template(int usersType, int channelType, int status) {
        SysMsgTemplate template = new SysMsgTemplate();
        template.setName("t");
        template.setPushRange(0);
        template.setUsersType(usersType);
        template.setChannelType(channelType);
        template.setMessageType("1");
        template.setStatus(status);
        templateDao.insert(template);
        return template;
    }
}
