/*
 * Runs a mailbox setting with the exchange protocol through the mail-setting endpoints, against an
 * in-process Exchange server that is started once for the class and stopped after it. The test
 * first checks the connection from the raw setting. It then saves the setting, finds the saved row
 * by address among the current user's mailboxes, and tests it again by id alone. Last, it checks
 * that a wrong password is refused and that the configs endpoint accepts the right one.
 */
package com.branovik.system.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cn.hutool.json.JSONUtil;

import com.branovik.stubs.exchange.ExchangeStubServer;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A mailbox setting with protocol exchange, tested against the EWS stand-in (random port).
 */
class ExchangeMailTest extends RuntimeTestBase {

    /**
     * The random eight-character part keeps the address unique, so the lookup among the current
     * user's mailboxes cannot match a row left by another run.
     */
    static final String ADDRESS = "ex" + UUID.randomUUID().toString().substring(0, 8) + "@ex.local";
    static ExchangeStubServer exchange;

    @BeforeAll
    static void start() throws Exception {
        // Registers the class's address with the password that the successful checks send.
        exchange = ExchangeStubServer.start(JSONUtil.createObj().set("mailboxes", Map.of(ADDRESS, "secret")));
    }

    @AfterAll
    static void stop() {
        exchange.stop();
    }

    @Test
    void exchangeMailSettingPassesItsConnectionTest() throws Exception {
        // The map is a mutable copy because the test changes the password later and puts it back
        // before the last check.
        Map<String, Object> setting = new HashMap<>(Map.of("protocol", "exchange", "sendHost", "127.0.0.1:" + exchange.port(),
                "address", ADDRESS, "password", "secret"));
        assertEquals("测试成功", value(post("/system/mail/setting/v1/test"), setting).asText());
        call(post("/system/mail/setting/v1/save"), setting);
        // Picks the saved setting by address and keeps its id; orElseThrow fails the test if the
        // save left no matching mailbox.
        String id = StreamSupport.stream(value(get("/system/mail/setting/v1/getCurrentUserMails"), null).spliterator(), false)
                .filter(m -> m.get("address").asText().equals(ADDRESS)).findFirst().orElseThrow().get("id").asText();
        assertEquals("测试成功", value(post("/system/mail/setting/v1/test"), Map.of("id", id)).asText());

        setting.put("password", "wrong");
        // The whole response is kept here because its value field carries the connection-failure
        // text.
        JsonNode refused = call(post("/system/mail/setting/v1/test"), setting);
        assertEquals("邮箱连接失败", refused.get("value").asText());
        // The password is restored so the configs endpoint is tested with working credentials, and
        // it must answer true.
        setting.put("password", "secret");
        assertTrue(value(post("/system/sysMailConfigs/v1/testConnect"), setting).asBoolean());
    }
}
