/*
 * Runs the Exchange MailClient against a local ExchangeStubServer. It covers the connection check,
 * sending to to, cc and bcc with an attachment, receiving with attachments saved to disk, and
 * deleting by message id. The server starts once with five mailboxes and every test shares it, so
 * one test's mail can sit in another test's inbox. Tests therefore pick mail by subject or rely on
 * newest-first order, and read delivered mail straight from the server.
 */
package com.branovik.system.mail.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.json.JSONUtil;

import com.branovik.stubs.exchange.ExchangeStubServer;
import com.branovik.system.mail.client.CommonMailClientTest.Account;
import com.branovik.system.mail.client.impl.ExchangeMailClient;
import com.branovik.system.mail.client.model.MailAttachment;
import com.branovik.system.mail.client.model.MailMessage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The mail client's Exchange jobs (isConnect, send, receive, delete) through ews-java-api against the EWS stand-in.
 */
class ExchangeMailClientTest {

    /**
     * Shared by all tests; start creates it and stop shuts it down, so mailboxes keep their mail
     * from one test to the next.
     */
    static ExchangeStubServer exchange;

    /**
     * A fresh temporary folder for each test method, holding the outgoing attachment file and any
     * saved incoming attachments.
     */
    @TempDir
    Path folder;

    @BeforeAll
    static void start() throws Exception {
        // Maps each mailbox address to its password; isConnect below expects only these pairs to
        // log in.
        exchange = ExchangeStubServer.start(JSONUtil.parseObj("{mailboxes:{'me@ex.local':'secret','to@ex.local':'to','cc@ex.local':'cc',"
                + "'bcc@ex.local':'bcc','empty@ex.local':'empty'}}"));
    }

    @AfterAll
    static void stop() {
        exchange.stop();
    }

    /**
     * Builds a client for one mailbox with the server as host:port in sendHost; the exchange
     * protocol makes the builder return ExchangeMailClient.
     */
    static MailClient client(String address, String password) {
        Account account = new Account();
        account.setProtocol("exchange");
        account.setSendHost("127.0.0.1:" + exchange.port());
        account.setAddress(address);
        account.setPassword(password);
        return new MailClientBuilder(account).build();
    }

    void send(String subject) throws Exception {
        MailAttachment attachment = new MailAttachment();
        attachment.setFileName("报告.txt");
        attachment.setFilePath(Files.writeString(folder.resolve("out.txt"), "file text").toString());
        client("me@ex.local", "secret").send(subject, new String[]{"to@ex.local"}, new String[]{"cc@ex.local"}, new String[]{"bcc@ex.local"},
                "<p>正文</p>", List.of(attachment));
    }

    @Test
    void isConnectForGoodCredentialsOnly() throws Exception {
        assertInstanceOf(ExchangeMailClient.class, client("empty@ex.local", "empty"));
        // An empty mailbox still counts as connected, so isConnect depends on the login and not on
        // what the inbox holds.
        assertTrue(client("empty@ex.local", "empty").isConnect());
        client("me@ex.local", "secret").send("hello", new String[]{"to@ex.local"}, null, null, "hi", null);
        assertTrue(client("to@ex.local", "to").isConnect());
        // A wrong password and an unknown address must both give false rather than throw.
        assertFalse(client("to@ex.local", "wrong").isConnect());
        assertFalse(client("nobody@ex.local", "to").isConnect());
    }

    @Test
    void sentMailArrivesForToCcAndBccWithBccHidden() throws Exception {
        send("arrives");
        for (String address : List.of("to@ex.local", "cc@ex.local", "bcc@ex.local")) {
            // Finds this test's mail by subject, since other tests also deliver to these
            // mailboxes.
            Map<String, Object> copy = exchange.mailbox(address).stream().filter(m -> "arrives".equals(m.get("subject"))).findFirst().orElseThrow();
            assertEquals("inbox", copy.get("folder"));
            assertEquals(List.of("to@ex.local"), copy.get("to"));
            assertEquals(List.of("cc@ex.local"), copy.get("cc"));
            // Every copy shows an empty bcc, including the copy in the bcc recipient's own
            // mailbox.
            assertEquals(List.of(), copy.get("bcc"));
            assertEquals(List.of("报告.txt"), copy.get("attachments"));
        }
        // The sender's mailbox gets no copy of what it sends.
        assertTrue(exchange.mailbox("me@ex.local").isEmpty());
    }

    @Test
    void receiveReturnsTheMailWithItsAttachment() throws Exception {
        send("received");
        Account account = new Account();
        account.setProtocol("exchange");
        account.setSendHost("127.0.0.1:" + exchange.port());
        account.setAddress("cc@ex.local");
        account.setPassword("cc");
        account.setHandleAttachment(true);
        // Saved attachments go under this temp folder, given as a string that ends in a slash.
        account.setMailFileSaveFolderPath(folder + "/");

        MailMessage mail = new MailClientBuilder(account).build().receive(1).get(0);
        assertEquals("received", mail.getSubject());
        assertEquals("<p>正文</p>", mail.getContent());
        assertEquals("me@ex.local", mail.getSenderAddress());
        assertNotNull(mail.getSendDate());
        // Cc and bcc come back as strings rather than lists, and the hidden bcc comes back as an
        // empty string.
        assertEquals("cc@ex.local", mail.getCcAddresses());
        assertEquals("", mail.getBccAddresses());
        assertEquals(1, mail.getAttachments().size());
        assertEquals("报告.txt", mail.getAttachments().get(0).getFileName());
        assertEquals("file text", Files.readString(Path.of(mail.getAttachments().get(0).getFilePath())));
    }

    @Test
    void deleteMailByIdsRemovesOnlyThatMail() throws Exception {
        // Built before the sends; this one client then receives, deletes and receives again.
        MailClient bcc = client("bcc@ex.local", "bcc");
        send("keep");
        send("drop");
        List<MailMessage> inbox = bcc.receive(0);
        assertEquals("drop", inbox.get(0).getSubject());

        bcc.deleteMailByIds(List.of(inbox.get(0).getMessageId()));

        List<String> left = bcc.receive(0).stream().map(MailMessage::getSubject).toList();
        assertFalse(left.contains("drop"));
        assertTrue(left.contains("keep"));
        assertTrue(exchange.mailbox("to@ex.local").stream().anyMatch(m -> "drop".equals(m.get("subject"))));
    }
}
