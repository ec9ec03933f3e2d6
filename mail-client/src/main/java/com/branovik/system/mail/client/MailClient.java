/*
 * Declares the operations callers use without knowing the mail protocol: a connection check,
 * sending with optional CC, BCC and attachments, receiving messages, and deleting by id strings.
 */
package com.branovik.system.mail.client;

import com.branovik.system.mail.client.model.MailAttachment;
import com.branovik.system.mail.client.model.MailMessage;

import java.util.List;

public interface MailClient {

    boolean isConnect() throws Exception;

    void send(String subject, String[] tos, String[] ccs, String[] bccs, String content, List<MailAttachment> mailAttachments) throws Exception;

    List<MailMessage> receive(int start) throws Exception ;

    void deleteMailByIds(List<String> mailIds) throws Exception ;

}
