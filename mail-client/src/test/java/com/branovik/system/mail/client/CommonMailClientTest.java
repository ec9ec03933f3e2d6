/*
 * Runs CommonMailClient against an in-process GreenMail server with SMTP, IMAP and POP3 on fixed
 * local ports and one user, ME, whose password is "secret". Account is the MailSetting the client
 * reads; account(protocol) switches only the receive port, and attachment writes a temp file to
 * send. The tests check what arrives on the server after send, and what receive returns over both
 * protocols. They also check that deleteMailByIds removes only the given messages, and that
 * isConnect fails on a wrong password or an unused port.
 */
package com.branovik.system.mail.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branovik.system.mail.client.impl.CommonMailClient;
import com.branovik.system.mail.client.model.MailAttachment;
import com.branovik.system.mail.client.model.MailMessage;
import com.branovik.system.mail.client.model.MailSetting;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import lombok.Getter;
import lombok.Setter;

/**
 * The mail client's jobs (send, receive over IMAP and POP3, delete, isConnect) against GreenMail.
 */
class CommonMailClientTest {

    static final String ME = "sender@branovik.local";

    @RegisterExtension
    static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup[]{
            new ServerSetup(41025, "127.0.0.1", "smtp"), new ServerSetup(41143, "127.0.0.1", "imap"),
            new ServerSetup(41110, "127.0.0.1", "pop3")})
            .withConfiguration(GreenMailConfiguration.aConfig().withUser(ME, ME, "secret"));

    @TempDir
    Path folder;

    @Getter
    @Setter
    static class Account implements MailSetting {
        /**
         * Defaults to address ME over IMAP; sending always uses the SMTP port 41025.
         */
        String protocol = "imap", sendHost = "127.0.0.1", sendPort = "41025", receiveHost = "127.0.0.1";
        String receivePort = "41143", address = ME, password = "secret", lastMessageId, mailFileSaveFolderPath;
        LocalDateTime lastReceiveTime;
        boolean deleteRemote, handleAttachment;

        /**
         * Fixed answers suit the plain local ports: login on and SSL off; the other two follow the
         * mutable flags, so tests can switch deletion and attachment handling.
         */
        public boolean needValidate() {
            return true;
        }

        public boolean needUseSsl() {
            return false;
        }

        public boolean needDeleteRemote() {
            return deleteRemote;
        }

        public boolean needHandleAttachment() {
            return handleAttachment;
        }
    }

    Account account(String protocol) {
        Account account = new Account();
        account.setProtocol(protocol);
        // POP3 and IMAP listen on different ports, so the port must follow the protocol.
        account.setReceivePort("pop3".equals(protocol) ? "41110" : "41143");
        return account;
    }

    MailAttachment attachment(String name, String text) throws Exception {
        MailAttachment attachment = new MailAttachment();
        attachment.setFileName(name);
        attachment.setFilePath(Files.writeString(folder.resolve("out-" + name), text).toString());
        return attachment;
    }

    @Test
    void sendsHtmlWithCcBccAndAttachment() throws Exception {
        // One message goes to two To, one Cc and one Bcc recipient; GreenMail stores a copy per
        // recipient, hence 4.
        new CommonMailClient(account("imap")).send("周报 report", new String[]{"a@x.local", "b@x.local"}, new String[]{"c@x.local"},
                new String[]{"d@x.local"}, "<p>正文 body</p>", List.of(attachment("附件.txt", "file text")));

        MimeMessage[] received = greenMail.getReceivedMessages();
        assertEquals(4, received.length);
        MimeMessage message = received[0];
        assertEquals("周报 report", message.getSubject());
        assertEquals(ME, message.getFrom()[0].toString());
        assertEquals("a@x.local, b@x.local", message.getHeader("To", ", "));
        assertEquals("c@x.local", message.getHeader("Cc", ", "));
        assertNull(message.getHeader("Bcc"));
        assertNotNull(greenMail.getUserManager().getUserByEmail("d@x.local"));
        MimeMultipart parts = (MimeMultipart) message.getContent();
        assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
        assertEquals("<p>正文 body</p>", parts.getBodyPart(0).getContent());
        // The non-ASCII file name arrives MIME-encoded, so it is decoded before comparing.
        assertEquals("附件.txt", MimeUtility.decodeText(parts.getBodyPart(1).getFileName()));
        assertEquals("file text", parts.getBodyPart(1).getContent());
    }

    @ParameterizedTest
    @ValueSource(strings = {"imap", "pop3"})
    void receivesNewestFirstWithAttachmentsAndStopsAtLastMessageId(String protocol) throws Exception {
        Account account = account(protocol);
        CommonMailClient client = new CommonMailClient(account);
        client.send("first", new String[]{ME}, new String[]{"c@x.local"}, null, "<b>one</b>", null);
        client.send("second", new String[]{ME}, null, null, "two", List.of(attachment("a.bin", "attached")));
        // Attachment handling is switched on only after sending, so it affects receiving alone;
        // saved files go to the temp folder.
        account.setHandleAttachment(true);
        account.setMailFileSaveFolderPath(folder + "/");

        List<MailMessage> messages = client.receive(0);
        // The newest message comes first.
        assertEquals(List.of("second", "first"), messages.stream().map(MailMessage::getSubject).toList());
        MailMessage second = messages.get(0);
        MailMessage first = messages.get(1);
        assertEquals("<b>one</b>", first.getContent());
        assertEquals(ME, first.getSenderAddress());
        assertEquals(ME, first.getReceiverAddresses());
        assertEquals("c@x.local", first.getCcAddresses());
        assertNotNull(first.getSendDate());
        assertEquals("two", second.getContent());
        assertEquals(1, second.getAttachments().size());
        assertEquals("a.bin", second.getAttachments().get(0).getFileName());
        // The attachment is read back from the path where receive saved it, which shows its
        // content was written.
        assertEquals("attached", Files.readString(Path.of(second.getAttachments().get(0).getFilePath())));

        // With first as the last message seen, receive returns only the newer one.
        account.setLastMessageId(first.getMessageId());
        assertEquals(List.of("second"), client.receive(0).stream().map(MailMessage::getSubject).toList());
    }

    @Test
    void receivesEveryAttachmentOfOneTypeAndOneWithoutName() throws Exception {
        // Delivers raw MIME straight into ME's mailbox, bypassing SMTP; it holds two PDFs and an
        // inline PNG with no file name.
        greenMail.getUserManager().getUserByEmail(ME).deliver(GreenMailUtil.newMimeMessage("Subject: parts\r\nContent-Type: multipart/mixed; boundary=b\r\n\r\n"
                + "--b\r\nContent-Type: application/pdf\r\nContent-Disposition: attachment; filename=a.pdf\r\n\r\nA\r\n"
                + "--b\r\nContent-Type: application/pdf\r\nContent-Disposition: attachment; filename=b.pdf\r\n\r\nB\r\n"
                + "--b\r\nContent-Type: image/png\r\nContent-Disposition: inline\r\n\r\nC\r\n--b--\r\n"));

        List<MailAttachment> attachments = new CommonMailClient(account("imap")).receive(0).get(0).getAttachments();
        // Both parts of the same type are kept, and the nameless part gets an empty name, not
        // null.
        assertEquals(List.of("a.pdf", "b.pdf", ""), attachments.stream().map(MailAttachment::getFileName).toList());
    }

    @ParameterizedTest
    @ValueSource(strings = {"imap", "pop3"})
    void deletesOnlyTheGivenMessages(String protocol) throws Exception {
        Account account = account(protocol);
        account.setDeleteRemote(true);
        CommonMailClient client = new CommonMailClient(account);
        client.send("keep", new String[]{ME}, null, null, "k", null);
        client.send("drop", new String[]{ME}, null, null, "d", null);
        // Receive returns the newest first, so index 0 is "drop".
        String dropId = client.receive(0).get(0).getMessageId();

        client.deleteMailByIds(List.of(dropId));

        assertArrayEquals(new String[]{"keep"}, client.receive(0).stream().map(MailMessage::getSubject).toArray());
        // The server itself holds only "keep" afterwards, not just the client's view of it.
        assertEquals("keep", greenMail.getReceivedMessages()[0].getSubject());
    }

    @Test
    void isConnectChecksSmtpAndReceiveLogin() {
        assertTrue(new CommonMailClient(account("imap")).isConnect());
        assertTrue(new CommonMailClient(account("pop3")).isConnect());
        Account wrongPassword = account("imap");
        wrongPassword.setPassword("wrong");
        assertFalse(new CommonMailClient(wrongPassword).isConnect());
        Account noServer = account("pop3");
        // Nothing listens on 41999, so the receive connection fails.
        noServer.setReceivePort("41999");
        assertFalse(new CommonMailClient(noServer).isConnect());
    }
}
