/*
 * Sends a SendMsgDTO as an email through the mail-client library, building a new client from the
 * MailApp account on every call.
 */
package com.branovik.system.msg.server.client.mail;

import cn.hutool.core.util.EscapeUtil;

import com.branovik.system.mail.client.MailClientBuilder;
import com.branovik.system.msg.server.model.app.MailApp;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 邮件客户端：用邮件应用的账号，经 mail-client 的客户端发送邮件
 */
@Component
public class MailClient {

    /**
     * 收件人为接收者邮箱，抄送、密送为 toCC、toBCC；纯文本内容转义后按 HTML 发送
     */
    public void sendMail(MailApp mailApp, SendMsgDTO sendMsgDto) throws Exception {
        // Unless htmlFlag is TRUE (null counts as false), the text is HTML-escaped and each
        // newline becomes <br>; for example, a<b, a newline, then c becomes a&lt;b<br>c.
        String content = Boolean.TRUE.equals(sendMsgDto.getHtmlFlag()) ? sendMsgDto.getContent()
                : EscapeUtil.escapeHtml4(sendMsgDto.getContent()).replace("\n", "<br>");
        new MailClientBuilder(mailApp).build().send(sendMsgDto.getSubject(), toArray(sendMsgDto.getUsers()),
                toArray(sendMsgDto.getToCC()), toArray(sendMsgDto.getToBCC()), content, new ArrayList<>());
    }

    private String[] toArray(List<String> mails) {
        // A null list stays null, so an absent cc or bcc reaches send as null.
        return mails == null ? null : mails.toArray(new String[0]);
    }
}
