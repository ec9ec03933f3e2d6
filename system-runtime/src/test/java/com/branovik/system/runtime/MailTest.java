/*
 * Drives the mail endpoints against GreenMail, with the acting user set by the X-User-Account
 * header through as(); requests without that header are made as the default caller. Addresses
 * carry a random RUN suffix and are registered in GreenMail as logins, so mailboxes from other
 * runs in the shared database do not collide. mailbox() saves a mailbox and reads it back from the
 * user's own listing, so later steps use the generated id and the stored password. The tests cover
 * the connection test and saving, a full send, sync, read, reply and delete cycle with an
 * attachment, per-user listings, the tenant mail config and contacts.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Mailboxes of the current user, their mails, contacts and the tenant mail config, over GreenMail
 * (SMTP 42025, IMAP 42143).
 */
class MailTest extends RuntimeTestBase {

    /**
     * Eight characters of a random UUID, shared by every address and account built in this class.
     */
    static final String RUN = UUID.randomUUID().toString().substring(0, 8);
    /**
     * ME and SET are on a.local and YOU is on b.local; the domains matter because
     * greenMail.getReceivedMessagesForDomain counts messages per domain.
     */
    static final String ME = "me" + RUN + "@a.local", YOU = "you" + RUN + "@b.local", SET = "set" + RUN + "@a.local";
    /**
     * A page size of -1, used as the query body where a test scans a user's whole listing.
     */
    static final String ALL = "{\"pageBean\":{\"pageSize\":-1}}";

    /**
     * SMTP and IMAP on loopback at the ports account() points to; each user's login is its
     * address.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup[]{
            new ServerSetup(42025, "127.0.0.1", "smtp"), new ServerSetup(42143, "127.0.0.1", "imap")})
            .withConfiguration(GreenMailConfiguration.aConfig().withUser(ME, ME, "secret").withUser(YOU, YOU, "secret2")
                    .withUser(SET, SET, "secret"));

    /**
     * Sets the header on the given builder and returns that same builder.
     */
    static MockHttpServletRequestBuilder as(String account, MockHttpServletRequestBuilder request) {
        return request.header("X-User-Account", account);
    }

    /**
     * Copied into a HashMap so that tests can add id, tenantId or a new password to it; ports are
     * given as strings.
     */
    static Map<String, Object> account(String address, String password) {
        Map<String, Object> account = new HashMap<>(Map.of("protocol", "imap", "sendHost", "127.0.0.1", "sendPort", "42025",
                "receiveHost", "127.0.0.1", "receivePort", "42143", "address", address, "password", password, "validate", true));
        account.put("handleAttachment", true);
        account.put("deleteRemote", true);
        return account;
    }

    JsonNode mailboxes(String user) throws Exception {
        return value(as(user, get("/system/mail/setting/v1/getCurrentUserMails")), null);
    }

    /** Saves the mailbox for the user and returns it as stored (one mailbox per address and run). */
    JsonNode mailbox(String user, String address, String password) throws Exception {
        call(as(user, post("/system/mail/setting/v1/save")), account(address, password));
        return stored(user, address);
    }

    JsonNode stored(String user, String address) throws Exception {
        // Takes the first mailbox with the address; orElseThrow fails the test if the save did not
        // store one.
        return StreamSupport.stream(mailboxes(user).spliterator(), false).filter(m -> m.get("address").asText().equals(address)).findFirst().orElseThrow();
    }

    @Test
    void mailboxSavedEncryptedForCurrentUserAndTested() throws Exception {
        // A failed connection test comes back with state false and its text in value, not in
        // message.
        JsonNode wrong = call(as("zhangsan", post("/system/mail/setting/v1/test")), account(SET, "wrong"));
        assertFalse(wrong.get("state").asBoolean());
        assertEquals("邮箱连接失败", wrong.get("value").asText());
        assertEquals("测试成功", value(as("zhangsan", post("/system/mail/setting/v1/test")), account(SET, "secret")).asText());

        JsonNode saved = mailbox("zhangsan", SET, "secret");
        // ownerId is the id the server gives the acting user; the same value is expected for that
        // user's rows in the listing and contacts tests.
        assertEquals("2", saved.get("ownerId").asText());
        // The stored password differs from the plaintext that was sent.
        assertNotEquals("secret", saved.get("password").asText());
        String id = saved.get("id").asText();
        // Tested by id alone, without the header or a password, so the check runs on the stored
        // credentials.
        assertEquals("测试成功", value(post("/system/mail/setting/v1/test"), Map.of("id", id)).asText());
        assertEquals("imap", value(get("/system/mail/setting/v1/setting/" + id + "/protocol"), null).asText());

        // saved again with the stored password kept: not encrypted twice
        Map<String, Object> again = account(SET, saved.get("password").asText());
        again.put("id", id);
        call(as("zhangsan", post("/system/mail/setting/v1/save").param("isOriginPwd", "true")), again);
        // With isOriginPwd true, the stored password is kept byte for byte instead of being
        // treated as new plaintext.
        assertEquals(saved.get("password"), stored("zhangsan", SET).get("password"));
        assertEquals("测试成功", value(post("/system/mail/setting/v1/test"), Map.of("id", id)).asText());

        call(as("zhangsan", post("/system/mail/setting/v1/default").param("id", id)), null);
        for (JsonNode mailbox : mailboxes("zhangsan")) {
            // Exactly the chosen mailbox is default; every other mailbox of that user reports
            // false.
            assertEquals(mailbox.get("id").asText().equals(id), mailbox.get("isDefault").asBoolean());
        }
        call(get("/system/mail/setting/v1/deleteMailSetting").param("ids", id), null);
        assertTrue(StreamSupport.stream(mailboxes("zhangsan").spliterator(), false).noneMatch(m -> m.get("id").asText().equals(id)));
    }

    @Test
    void mailWithAttachmentSentSyncedReadRepliedCountedAndDeletedRemotely() throws Exception {
        // The first user sends from ME, and the second receives at YOU.
        String mine = mailbox("zhangsan", ME, "secret").get("id").asText();
        String yours = mailbox("lisi", YOU, "secret2").get("id").asText();
        byte[] bytes = "PDF bytes".getBytes(StandardCharsets.UTF_8);
        // The multipart part must be named "files"; the new file's id is at value.files[0].id.
        JsonNode uploaded = call(multipart("/system/mail/attachment/v1/upload").file(new MockMultipartFile("files", "报告.pdf", "application/pdf", bytes)), null);
        String uploadedId = uploaded.at("/value/files/0/id").asText();

        // Sent without a user header, with the attachment referenced only by its uploaded id.
        JsonNode sent = call(post("/system/mail/v1/send"), Map.of("settingId", mine, "subject", "周报", "content", "<p>本周</p>",
                "receiverAddresses", YOU, "attachments", List.of(Map.of("id", uploadedId))));
        assertTrue(sent.get("state").asBoolean());

        // Sync reads YOU's GreenMail inbox over IMAP into the receiving mailbox.
        assertEquals("同步成功", value(post("/system/mail/v1/sync").param("id", yours), null).asText());
        JsonNode rows = value(post("/system/mail/v1/query"), Map.of("params", Map.of("settingId", yours))).get("rows");
        assertEquals(1, rows.size());
        String mailId = rows.get(0).get("id").asText();
        JsonNode detail = value(get("/system/mail/v1/" + mailId), null);
        assertEquals("周报", detail.get("subject").asText());
        assertEquals("<p>本周</p>", detail.get("content").asText());
        assertEquals(ME, detail.get("senderAddress").asText());
        assertEquals("报告.pdf", detail.at("/attachments/0/fileName").asText());
        // Synced attachments are written to disk under target/mail, resolved against the working
        // directory.
        assertTrue(detail.at("/attachments/0/filePath").asText().startsWith(new File("target/mail").getAbsolutePath()));
        String attachmentId = detail.at("/attachments/0/id").asText();
        byte[] downloaded = mvc.perform(as("lisi", get("/system/mail/attachment/v1/download").param("fileId", attachmentId)))
                .andReturn().getResponse().getContentAsByteArray();
        assertArrayEquals(bytes, downloaded);
        // an attachment of lisi's mail is neither downloaded nor sent by another user
        assertFalse(call(as("zhangsan", get("/system/mail/attachment/v1/download").param("fileId", attachmentId)), null).get("state").asBoolean());
        // A forward that reuses the other user's attachment id is refused, so nothing reaches
        // a.local from it.
        assertFalse(call(as("zhangsan", post("/system/mail/v1/send")), Map.of("settingId", mine, "subject", "转发", "content", "",
                "receiverAddresses", ME, "attachments", List.of(Map.of("id", attachmentId)))).get("state").asBoolean());
        // a second sync stores nothing twice
        call(post("/system/mail/v1/sync").param("id", yours), null);

        // The reply draft prefixes the subject with "Re: " and addresses the original sender; the
        // draft is posted unchanged to send.
        JsonNode reply = value(post("/system/mail/v1/reply").param("id", mailId), null);
        assertEquals("Re: 周报", reply.get("subject").asText());
        assertEquals(ME, reply.get("receiverAddresses").asText());
        assertTrue(call(post("/system/mail/v1/send"), reply).get("state").asBoolean());
        // The reply is the only message this test sends to a.local, since the forward was refused,
        // so it is at index 0.
        assertEquals("Re: 周报", greenMail.getReceivedMessagesForDomain("a.local")[0].getSubject());

        call(post("/system/mail/v1/read").param("id", mailId), null);
        // One received mail, already read, and the single send from this mailbox, the reply; the
        // count of 1 also shows the second sync stored nothing twice.
        assertEquals(mapper.readTree("{\"receiveCount\":1,\"unreadCount\":0,\"sendCount\":1}"),
                value(get("/system/mail/v1/getMailSum").param("emailSetId", yours), null));

        // With type 1, the test expects the mail to be removed both locally and from the GreenMail
        // inbox of b.local, since the mailbox was saved with deleteRemote true.
        call(delete("/system/mail/v1/mails").param("type", "1").param("ids", mailId), null);
        assertEquals(0, greenMail.getReceivedMessagesForDomain("b.local").length);
        assertEquals(0, value(get("/system/mail/v1/getMailSum").param("emailSetId", yours), null).get("receiveCount").asLong());
    }

    @Test
    void anotherUsersMailboxesNotListed() throws Exception {
        String mine = mailbox("zhangsan", "z" + RUN + "@x.local", "z").get("id").asText();
        String yours = mailbox("lisi", "l" + RUN + "@x.local", "l").get("id").asText();
        // Every row the first user sees must carry its own owner id, and the second user's mailbox
        // must never appear.
        JsonNode rows = value(as("zhangsan", post("/system/mail/setting/v1/queryByCurrentUser")), ALL).get("rows");
        assertTrue(rows.size() > 0);
        for (JsonNode row : rows) {
            assertEquals("2", row.get("ownerId").asText());
            assertNotEquals(yours, row.get("id").asText());
        }
        JsonNode lisi = value(as("lisi", post("/system/mail/setting/v1/queryByCurrentUser")), ALL).get("rows");
        assertTrue(StreamSupport.stream(lisi.spliterator(), false).anyMatch(m -> m.get("id").asText().equals(yours)));
        assertTrue(StreamSupport.stream(lisi.spliterator(), false).noneMatch(m -> m.get("id").asText().equals(mine)));
    }

    @Test
    void tenantMailConfigPassesTestConnect() throws Exception {
        // the config of the current user's tenant "0": this run's alone
        for (JsonNode old; !(old = value(get("/system/sysMailConfigs/v1/getMailConfig"), null)).isNull(); ) {
            call(delete("/system/sysMailConfigs/v1/" + old.get("id").asText()), null);
        }
        Map<String, Object> config = account(ME, "secret");
        config.put("tenantId", "0");
        call(post("/system/sysMailConfigs/v1"), config);
        JsonNode stored = value(get("/system/sysMailConfigs/v1/getMailConfig").param("tenantId", "0"), null);
        assertEquals(ME, stored.get("address").asText());
        config.put("tenantId", "t" + RUN);
        call(post("/system/sysMailConfigs/v1"), config);
        // A config saved for a foreign tenant exists, yet asking for it by tenantId is refused in
        // the message.
        assertEquals("无权查看其他租户的邮箱配置",
                call(get("/system/sysMailConfigs/v1/getMailConfig").param("tenantId", "t" + RUN), null).get("message").asText());
        // The stored config is posted back exactly as it was returned.
        assertTrue(value(post("/system/sysMailConfigs/v1/testConnect"), stored).asBoolean());
        config.put("password", "wrong");
        JsonNode refused = call(post("/system/sysMailConfigs/v1/testConnect"), config);
        // Unlike the mailbox test, the failure text here is in message.
        assertEquals("邮箱连接失败", refused.get("message").asText());
    }

    @Test
    void contactsSavedPerUserAndFound() throws Exception {
        String address = "c" + RUN + "@c.local";
        call(as("zhangsan", post("/system/mail/linkman/v1/save")), Map.of("name", "Chen", "address", address));
        assertEquals("1", call(as("zhangsan", get("/system/mail/linkman/v1/linkmen").param("address", address)), null).get("message").asText());
        // The same address gives different message codes to the user who saved the contact and to
        // the other user.
        assertEquals("2", call(as("lisi", get("/system/mail/linkman/v1/linkmen").param("address", address)), null).get("message").asText());
        JsonNode rows = value(as("zhangsan", post("/system/mail/linkman/v1/queryByCurrentUser")), ALL).get("rows");
        JsonNode saved = StreamSupport.stream(rows.spliterator(), false).filter(r -> r.get("address").asText().equals(address)).findFirst().orElseThrow();
        assertEquals("2", saved.get("userId").asText());
        // Passing the id updates the existing contact; the detail read that follows is made
        // without a user header.
        call(as("zhangsan", post("/system/mail/linkman/v1/save")), Map.of("id", saved.get("id").asText(), "name", "Chen Wei", "address", address));
        assertEquals("Chen Wei", value(get("/system/mail/linkman/v1/" + saved.get("id").asText()), null).get("name").asText());
        // findValues collects every address field in the other user's rows; the new contact must
        // not be among them.
        assertTrue(value(as("lisi", post("/system/mail/linkman/v1/queryByCurrentUser")), ALL).findValues("address").stream()
                .noneMatch(a -> a.asText().equals(address)));
    }
}
