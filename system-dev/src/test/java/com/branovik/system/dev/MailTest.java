/*
 * Tests mailbox settings and mail contacts against GreenMail, which the extension starts with SMTP
 * and IMAP on free local ports and with one user whose login is the random address ME. Requests
 * name their user with the X-User-Account header through as. The tests check that queries made as
 * one account see only the rows saved under that account.
 */
package com.branovik.system.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Mail contacts and mailbox settings of the current user, over GreenMail (SMTP and IMAP on free ports).
 */
class MailTest extends DevTestBase {

    static final String SETTINGS = "/system/mail/setting/v1/", LINKMEN = "/system/mail/linkman/v1/";
    /**
     * A random address, so that settings saved by earlier runs don't match the eq filters on it.
     */
    static final String ME = "me" + UUID.randomUUID().toString().substring(0, 8) + "@dev.local";

    /**
     * dynamicPort swaps the 0 ports for free ones; mailbox reads the actual ports back from the
     * running servers.
     */
    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(ServerSetup.dynamicPort(new ServerSetup[]{
            new ServerSetup(0, "127.0.0.1", "smtp"), new ServerSetup(0, "127.0.0.1", "imap")}))
            .withConfiguration(GreenMailConfiguration.aConfig().withUser(ME, ME, "secret"));

    static MockHttpServletRequestBuilder as(String account, MockHttpServletRequestBuilder request) {
        return request.header("X-User-Account", account);
    }

    /**
     * Request body for the settings endpoints, pointed at GreenMail, with the ports sent as
     * strings; it is copied into a HashMap, so the result can be modified.
     */
    static Map<String, Object> mailbox(String password) {
        return new HashMap<>(Map.of("protocol", "imap", "sendHost", "127.0.0.1", "sendPort", "" + greenMail.getSmtp().getPort(),
                "receiveHost", "127.0.0.1", "receivePort", "" + greenMail.getImap().getPort(), "address", ME,
                "password", password, "validate", true));
    }

    @Test
    void mailSettings() throws Exception {
        // A wrong password gives state false inside a 200 response, because perform asserts the
        // status.
        assertFalse(call(post(SETTINGS + "test"), mailbox("wrong")).get("state").asBoolean());
        assertEquals("测试成功", value(post(SETTINGS + "test"), mailbox("secret")).asText());
        assertEquals("保存成功", value(as("zhangsan", post(SETTINGS + "save")), mailbox("secret")).asText());
        assertTrue(value(as("zhangsan", get(SETTINGS + "getCurrentUserMails")), null).findValuesAsText("address").contains(ME));
        String id = value(as("zhangsan", post(SETTINGS + "queryByCurrentUser")), eq("address", ME)).at("/rows/0/id").asText();
        // The same address queried as another account must give no rows.
        assertEquals(0, value(as("lisi", post(SETTINGS + "queryByCurrentUser")), eq("address", ME)).get("total").asInt());
        // The test endpoint also accepts a stored setting's id alone, in place of the full
        // settings.
        assertEquals("测试成功", value(post(SETTINGS + "test"), Map.of("id", id)).asText());
        assertEquals("imap", value(get(SETTINGS + "setting/" + id + "/protocol"), null).asText());
        assertEquals("设置成功!", value(as("zhangsan", post(SETTINGS + "default").param("id", id)), null).asText());
        assertTrue(value(as("zhangsan", post(SETTINGS + "queryByCurrentUser")), eq("address", ME)).at("/rows/0/isDefault").asBoolean());
        // deleteMailSetting is a GET that takes ids as a parameter.
        assertEquals("删除成功", value(get(SETTINGS + "deleteMailSetting").param("ids", id), null).asText());
        assertFalse(value(as("zhangsan", get(SETTINGS + "getCurrentUserMails")), null).findValuesAsText("address").contains(ME));
    }

    @Test
    void mailContacts() throws Exception {
        String address = "c" + UUID.randomUUID() + "@dev.local";
        // The message field is expected to be "2" for an address that is not yet a contact and "1"
        // once it has been saved.
        assertEquals("2", call(as("lisi", get(LINKMEN + "linkmen").param("address", address)), null).get("message").asText());
        assertEquals("保存联系人信息成功", value(as("lisi", post(LINKMEN + "save")), Map.of("name", "C", "address", address)).asText());
        assertEquals("1", call(as("lisi", get(LINKMEN + "linkmen").param("address", address)), null).get("message").asText());
        JsonNode page = value(as("lisi", post(LINKMEN + "queryByCurrentUser")), eq("address", address));
        // The saved contact's userId is expected to be 3 for the account lisi.
        assertEquals("3", page.at("/rows/0/userId").asText());
        assertEquals(0, value(as("zhangsan", post(LINKMEN + "queryByCurrentUser")), eq("address", address)).get("total").asInt());
    }
}
