/*
 * Drives the mail channel end to end. Each test saves a mail app and a template through the HTTP
 * API, then posts a send. It then waits for the send record, which is written after the request
 * returns, and inspects what the in-process GreenMail SMTP server received. The helpers run in a
 * fixed order: mailApp first, then send, then record, which polls by the trace id that the send
 * response carries in its value field. The counts of received messages assume the shared server
 * holds only the current test's mail.
 */
package com.branovik.system.msg;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.system.msg.dao.SysMsgRecordDao;
import com.branovik.system.msg.model.SysMsgRecord;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The mail channel: a mail app saved through createOrUpdate, then sends over GreenMail's SMTP
 * (chains "3-3" for mail addresses and "1-3" for company accounts).
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class MsgMailTest {

    /**
     * The only account GreenMail knows. mailApp writes it into the app config as both the from
     * address and the SMTP login, so authentication succeeds only with the password registered for
     * it here.
     */
    static final String SENDER = "sender@branovik.local";

    /**
     * Static, so one SMTP server on a fixed local port serves the whole class. mailApp must be
     * given this same port for mail to reach it; any other port reaches nothing, which the failure
     * test relies on.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup(41225, "127.0.0.1", "smtp"))
            .withConfiguration(GreenMailConfiguration.aConfig().withUser(SENDER, SENDER, "secret"));

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;
    @Autowired
    SysMsgRecordDao recordDao;

    /**
     * A String body is sent as-is, so hand-written JSON with placeholders such as ${name} passes
     * unchanged; any other body is serialised by Jackson. The status check fails the test on any
     * non-200 reply, so refusals are expected as a 200 body whose state is false.
     */
    JsonNode call(String url, Object body) throws Exception {
        String json = body instanceof String s ? s : mapper.writeValueAsString(body);
        return mapper.readTree(mvc.perform(post(url).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
    }

    /** Saves the mail app (id given) and a template of the given receiver type on it; returns the template id. */
    String mailApp(String appId, String password, int port, int usersType) throws Exception {
        // The app config is a JSON string nested inside the app's JSON, hence the double
        // serialisation. The port is stored as a string, and validate switches on the SMTP login.
        String appConfig = mapper.writeValueAsString(Map.of("protocol", "smtp", "sendHost", "127.0.0.1", "sendPort", String.valueOf(port),
                "address", SENDER, "password", password, "validate", true));
        call("/system/sysMsgApps/v1/createOrUpdate", Map.of("id", appId, "name", "mail", "channelType", 3, "status", 1, "appConfig", appConfig));
        // Deriving the template id from the app id and receiver type keeps repeated calls
        // idempotent. Calling mailApp again with the same appId and usersType, as the failure test
        // does, saves over the same app and template.
        String templateId = appId + "-" + usersType;
        // pushRange 0 lets both receiver types used here, 1 and 3, pass the range check on channel
        // 3.
        call("/system/sysMsgTemplates/v1/createOrUpdate", Map.of("id", templateId, "name", "mail", "pushRange", 0, "usersType", usersType,
                "channelType", 3, "messageType", "1", "status", 1, "appId", appId));
        return templateId;
    }

    JsonNode send(String templateId, String users, String extra) throws Exception {
        // The custom template fills ${name} from vars in both subject and body, so with name set
        // to all the subject becomes "Hi all". extra is spliced in raw, so when it is not empty it
        // must begin with a comma.
        return call("/open/system/msg/v1/send", "{\"customTemplateDTO\":{\"subject\":\"Hi ${name}\",\"content\":\"<p>Dear ${name}</p>\",\"htmlFlag\":true},"
                + "\"templateId\":\"" + templateId + "\",\"users\":" + users + ",\"vars\":{\"name\":\"all\"}" + extra + "}");
    }

    /** The send's record, once the consumer (off the request thread) has left it. */
    SysMsgRecord record(JsonNode result) {
        // Polls until a record with the response's trace id exists, within Awaitility's default
        // timeout, because the consumer writes it off the request thread.
        return await().until(() -> recordDao.selectOne(Wrappers.<SysMsgRecord>lambdaQuery().eq(SysMsgRecord::getTraceId, result.get("value").asText())),
                Objects::nonNull);
    }

    @Test
    void sendsToMailAddressesWithCcAndBcc() throws Exception {
        // Receiver type 3 (mail addresses), the shared server's port and the registered password,
        // so every delivery is expected to succeed.
        String templateId = mailApp("mail-" + UUID.randomUUID(), "secret", 41225, 3);
        JsonNode result = send(templateId, "[\"a@x.local\",\"b@x.local\"]", ",\"toCC\":[\"c@x.local\"],\"toBCC\":[\"d@x.local\"]");

        assertTrue(result.get("state").asBoolean());
        assertEquals(1, record(result).getMessageStatus());
        MimeMessage[] received = greenMail.getReceivedMessages();
        // Two To receivers, one Cc and one Bcc: GreenMail stores one copy per recipient, so a
        // single send yields 4 received messages.
        assertEquals(4, received.length);
        assertEquals("Hi all", received[0].getSubject());
        assertEquals(SENDER, received[0].getFrom()[0].toString());
        assertEquals("a@x.local, b@x.local", received[0].getHeader("To", ", "));
        assertEquals("c@x.local", received[0].getHeader("Cc", ", "));
        // Bcc must not show up as a header. Its delivery is proven instead by GreenMail having
        // created a user for that address when mail arrived for it.
        assertNull(received[0].getHeader("Bcc"));
        assertNotNull(greenMail.getUserManager().getUserByEmail("d@x.local"));
        // With htmlFlag true, the filled HTML is the first body part of a multipart message.
        assertEquals("<p>Dear all</p>", ((MimeMultipart) received[0].getContent()).getBodyPart(0).getContent());
    }

    @Test
    void sendsPlainTextToCompanyAccountByItsDirectoryMail() throws Exception {
        // Receiver type 1 is a company account; the To header below shows that its mail address is
        // looked up from the account.
        String templateId = mailApp("mail-" + UUID.randomUUID(), "secret", 41225, 1);
        JsonNode result = call("/open/system/msg/v1/send", "{\"customTemplateDTO\":{\"subject\":\"Plain\",\"content\":\"a < b\\nnext\",\"htmlFlag\":false},"
                + "\"templateId\":\"" + templateId + "\",\"users\":[\"zhangsan\"]}");

        assertEquals(1, record(result).getMessageStatus());
        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals("zhangsan@branovik.local", received[0].getHeader("To", ", "));
        // With htmlFlag false the text is HTML-escaped and newlines turn into <br>, so "a <
        // b\nnext" arrives as "a &lt; b<br>next".
        assertEquals("a &lt; b<br>next", ((MimeMultipart) received[0].getContent()).getBodyPart(0).getContent());
    }

    @Test
    void wrongPasswordOrServerEndsInFailureRecordAndBadAddressIsRefused() throws Exception {
        String appId = "mail-" + UUID.randomUUID();
        // A wrong password makes the SMTP login fail, and the record's exception is expected to
        // carry the SMTP 535 authentication reply.
        String templateId = mailApp(appId, "wrong", 41225, 3);
        SysMsgRecord failed = record(send(templateId, "[\"a@x.local\"]", ""));
        assertEquals(0, failed.getMessageStatus());
        assertTrue(failed.getException().contains("535"), failed.getException());

        // Same app id with the right password but an unused port: the connection fails and the
        // exception names that port.
        mailApp(appId, "secret", 41299, 3);
        failed = record(send(templateId, "[\"a@x.local\"]", ""));
        assertEquals(0, failed.getMessageStatus());
        assertTrue(failed.getException().contains("41299"), failed.getException());
        // Neither failed send delivered anything.
        assertEquals(0, greenMail.getReceivedMessages().length);

        // Back to the working config, so the next refusal can only come from the Cc address check.
        // It is answered in the send response itself (state false), not through a record.
        mailApp(appId, "secret", 41225, 3);
        JsonNode refused = send(templateId, "[\"a@x.local\"]", ",\"toCC\":[\"not-a-mail\"]");
        assertFalse(refused.get("state").asBoolean());
        assertTrue(refused.get("message").asText().contains("邮箱格式错误"));
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    void failedMailChannelLeavesNextChannelOfSameSendDelivered() throws Exception {
        String appId = "mail-" + UUID.randomUUID();
        // Company-account receivers on a mail app with the wrong password, so this channel's
        // delivery is bound to fail.
        mailApp(appId, "wrong", 41225, 1);
        // Only id and appId are given, so this createOrUpdate points the template with id 3 at the
        // failing app. The send below, which names channel types but no template, is expected to
        // use it for channel 3, as the 535 assertion confirms.
        call("/system/sysMsgTemplates/v1/createOrUpdate", Map.of("id", "3", "appId", appId));
        // A unique subject lets the inbox lookup find exactly this message.
        String subject = "Hi " + UUID.randomUUID();
        String traceId = call("/open/system/msg/v1/send", "{\"customTemplateDTO\":{\"subject\":\"" + subject + "\",\"content\":\"Plain text\"},"
                + "\"channelTypes\":[3,1],\"users\":[\"zhangsan\",\"lisi\"]}").get("value").asText();

        // Both channels write a record under the same trace id. Sorting by channel type descending
        // puts the mail record (3) first and the in-site record (1) second.
        List<SysMsgRecord> records = await().until(() -> recordDao.selectList(Wrappers.<SysMsgRecord>lambdaQuery().eq(SysMsgRecord::getTraceId, traceId)
                .orderByDesc(SysMsgRecord::getChannelType)), r -> r.size() == 2);
        assertEquals(0, records.get(0).getMessageStatus());
        assertTrue(records.get(0).getException().contains("535"), records.get(0).getException());
        assertEquals(1, records.get(1).getChannelType());
        assertEquals(1, records.get(1).getMessageStatus(), records.get(1).getException());
        // The inbox is chosen by the X-User-Account header. The subject must be present there even
        // though the mail part of the same send failed.
        JsonNode forLisi = mapper.readTree(mvc.perform(get("/system/sysMsgs/v1/list").param("userId", "").header("X-User-Account", "lisi")
                .contentType(MediaType.APPLICATION_JSON).content("{\"page\":1,\"pageSize\":50}")).andReturn().getResponse().getContentAsString());
        assertTrue(forLisi.at("/value/rows").findValuesAsText("subject").contains(subject), forLisi.toString());
    }
}
