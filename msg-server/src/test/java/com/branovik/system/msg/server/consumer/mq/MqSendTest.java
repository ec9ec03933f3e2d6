/*
 * Shared body of the broker tests. Subclasses add a profile and, where needed, a broker extension,
 * and they inherit the single test. That test posts an in-site send and checks the consumer's work
 * in the database: the record, the sys_msg row and its receivers. broker wraps a start function so
 * the broker comes up in beforeAll, ahead of the Spring context, and its shutdown is handed to
 * JUnit.
 */
package com.branovik.system.msg.server.consumer.mq;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.system.msg.dao.SysMsgDao;
import com.branovik.system.msg.dao.SysMsgReceiverDao;
import com.branovik.system.msg.dao.SysMsgRecordDao;
import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.model.SysMsgReceiver;
import com.branovik.system.msg.model.SysMsgRecord;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.Duration;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * mq-type mq: an in-site message sent through /open/system/msg/v1/send goes over the broker of
 * the subclass's profile to its consumer, which delivers it (rows in sys_msg, a success record).
 * Each subclass has its own context, closed after the class, before its broker stops.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
@DirtiesContext
abstract class MqSendTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    ObjectMapper mapper;
    @Autowired
    SysMsgRecordDao recordDao;
    @Autowired
    SysMsgDao msgDao;
    @Autowired
    SysMsgReceiverDao receiverDao;

    /** Starts a broker before the class's context; it is stopped when the class is done. */
    static BeforeAllCallback broker(Callable<AutoCloseable> start) {
        // The store belongs to the class-level extension context, so JUnit closes the registered
        // resource when that context ends. Using the broker itself as the key keeps entries of
        // different classes apart.
        return context -> {
            AutoCloseable broker = start.call();
            context.getStore(ExtensionContext.Namespace.GLOBAL).put(broker, (ExtensionContext.Store.CloseableResource) broker::close);
        };
    }

    @Test
    void deliversInSiteMessageOverBroker() throws Exception {
        String subject = "mq-" + UUID.randomUUID();
        // Neither template nor channel types are given, so the message takes the server's default
        // in-site path, as the sys_msg checks below confirm.
        String body = "{\"customTemplateDTO\":{\"subject\":\"" + subject + "\",\"content\":\"Dear ${name}\"},"
                + "\"users\":[\"zhangsan\",\"lisi\"],\"vars\":{\"name\":\"all\"}}";
        JsonNode result = mapper.readTree(mvc.perform(post("/open/system/msg/v1/send").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString());
        assertTrue(result.get("state").asBoolean(), result.toString());

        // the consumer's record, within 60 s
        SysMsgRecord record = await().atMost(Duration.ofSeconds(60)).until(
                () -> recordDao.selectOne(Wrappers.<SysMsgRecord>lambdaQuery().eq(SysMsgRecord::getTraceId, result.get("value").asText())), Objects::nonNull);
        // The record's exception text is passed as the failure message, so a failed delivery shows
        // its cause.
        assertEquals(1, record.getMessageStatus(), record.getException());
        // The unique subject identifies exactly this message's row among all sys_msg rows.
        SysMsg msg = msgDao.selectOne(Wrappers.<SysMsg>lambdaQuery().eq(SysMsg::getSubject, subject));
        assertEquals("Dear all", msg.getContent());
        Set<String> receivers = receiverDao.selectList(Wrappers.<SysMsgReceiver>lambdaQuery().eq(SysMsgReceiver::getMsgId, msg.getId()))
                .stream().map(SysMsgReceiver::getReceiver).collect(Collectors.toSet());
        // Receivers are stored by display name, not account, so the two accounts come back as
        // names.
        assertEquals(Set.of("张三", "李四"), receivers);
    }
}
