/*
 * Runs the mailbox lifecycle on SysMail rows. sync pulls messages through a MailClient built from
 * the decrypted setting, stores each as an unread received mail with its attachment rows, and
 * records the newest message on the setting. send checks that the sender owns every referenced
 * upload, sends through the client, saves the mail as sent and links the uploads to it. removeMail
 * may delete received mails on the server first, then removes attachment files, attachment rows
 * and mails. The other methods read, count or flag stored rows.
 */
package com.branovik.system.core.mail.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.mail.dao.SysMailDao;
import com.branovik.system.core.mail.dto.EmailSumDto;
import com.branovik.system.core.mail.manager.SysMailAttachmentManager;
import com.branovik.system.core.mail.manager.SysMailManager;
import com.branovik.system.core.mail.manager.SysMailSettingManager;
import com.branovik.system.core.mail.model.SysMail;
import com.branovik.system.core.mail.model.SysMailAttachment;
import com.branovik.system.core.mail.model.SysMailSetting;
import com.branovik.system.mail.client.MailClient;
import com.branovik.system.mail.client.MailClientBuilder;
import com.branovik.system.mail.client.model.MailAttachment;
import com.branovik.system.mail.client.model.MailMessage;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service("sysMailManager")
public class SysMailManagerImpl extends BaseManagerImpl<SysMailDao, SysMail> implements SysMailManager {

    /**
     * Source of the decrypted client settings, deleteRemote flags and the sync position update.
     */
    @Resource
    SysMailSettingManager sysMailSettingManager;

    /**
     * Stores and lists attachment rows and answers ownership checks before sending.
     */
    @Resource
    SysMailAttachmentManager sysMailAttachmentManager;

    /**
     * Each received message becomes one SysMail row of type receive plus one attachment row per
     * client attachment. The setting's sync position moves only when at least one message arrived.
     */
    @Override
    public void sync(String settingId) throws Exception {
        // The setting handed to the client comes from getClientSetting. It carries the decrypted
        // password, the attachment folder and the stored lastMessageId and lastReceiveTime.
        List<MailMessage> messages = client(settingId).receive(0);
        for (MailMessage message : messages) {
            // a mail kept from an earlier sync (the last one was deleted on the server) is not stored twice
            if (message.getMessageId() != null && count(Wrappers.<SysMail>lambdaQuery().eq(SysMail::getSettingId, settingId)
                    .eq(SysMail::getMessageId, message.getMessageId())) > 0) {
                continue;
            }
            // The attachment list is left out because its elements are MailAttachment, not
            // SysMailAttachment; they become separate rows below.
            SysMail mail = BeanUtil.copyProperties(message, SysMail.class, "attachments");
            mail.setSettingId(settingId);
            mail.setType(SysMail.TYPE_RECEIVE);
            mail.setIsRead(false);
            // The attachment rows below take mail.getId() after create, so the mail must be
            // created first.
            create(mail);
            for (MailAttachment mailAttachment : message.getAttachments()) {
                SysMailAttachment attachment = BeanUtil.copyProperties(mailAttachment, SysMailAttachment.class);
                attachment.setMailId(mail.getId());
                sysMailAttachmentManager.create(attachment);
            }
        }
        // the next receive starts after the newest mail
        if (!messages.isEmpty()) {
            // The first message is taken as the newest. Its message id and send date are written
            // onto the setting.
            sysMailSettingManager.update(Wrappers.<SysMailSetting>lambdaUpdate().eq(SysMailSetting::getId, settingId)
                    .set(SysMailSetting::getLastMessageId, messages.get(0).getMessageId())
                    .set(SysMailSetting::getLastReceiveTime, messages.get(0).getSendDate()));
        }
    }

    /**
     * Returns null for an unknown id. Otherwise it fills the non-column attachments list with
     * every attachment row of that mail.
     */
    @Override
    public SysMail getDetail(String id) {
        SysMail mail = get(id);
        if (mail != null) {
            mail.setAttachments(sysMailAttachmentManager.list(Wrappers.<SysMailAttachment>lambdaQuery().eq(SysMailAttachment::getMailId, id)));
        }
        return mail;
    }

    /**
     * Server deletion runs only for type receive. Attachments and mails are then removed locally
     * whatever the type, by the ids given.
     */
    @Override
    public CommonResult<String> removeMail(String type, List<String> ids) throws Exception {
        List<SysMail> mails = listByIds(ids);
        if (SysMail.TYPE_RECEIVE.equals(type)) {
            // Groups server message ids per setting, so each mailbox client is built once. For
            // example, mails A and B of s1 and C of s2 give {s1:[A,B], s2:[C]}. Mails without
            // message id exist only locally and are skipped.
            Map<String, List<String>> messageIds = mails.stream().filter(m -> m.getMessageId() != null)
                    .collect(Collectors.groupingBy(SysMail::getSettingId, Collectors.mapping(SysMail::getMessageId, Collectors.toList())));
            for (Map.Entry<String, List<String>> entry : messageIds.entrySet()) {
                // Only settings whose deleteRemote is true have their messages deleted on the
                // server.
                if (sysMailSettingManager.get(entry.getKey()).needDeleteRemote()) {
                    client(entry.getKey()).deleteMailByIds(entry.getValue());
                }
            }
        }
        // Attachment files are deleted from disk first, then their rows, and the mails last.
        List<SysMailAttachment> attachments = sysMailAttachmentManager.list(Wrappers.<SysMailAttachment>lambdaQuery().in(SysMailAttachment::getMailId, ids));
        for (SysMailAttachment attachment : attachments) {
            if (attachment.getFilePath() != null) {
                FileUtil.del(attachment.getFilePath());
            }
            sysMailAttachmentManager.removeById(attachment.getId());
        }
        removeByIds(ids);
        return new CommonResult<>(true, "删除成功");
    }

    /**
     * Builds a reply that is not saved. It keeps the original setting, prefixes the subject with
     * "Re: " and turns the sender into the receiver. The original content is quoted in a
     * blockquote, and null content gives an empty quote.
     */
    @Override
    public SysMail getMailReply(String id) {
        SysMail mail = get(id);
        SysMail reply = new SysMail();
        reply.setSettingId(mail.getSettingId());
        reply.setSubject("Re: " + mail.getSubject());
        reply.setReceiverAddresses(mail.getSenderAddress());
        reply.setReceiverNames(mail.getSenderNames());
        reply.setContent("<br/><blockquote>" + StrUtil.nullToEmpty(mail.getContent()) + "</blockquote>");
        return reply;
    }

    @Override
    public CommonResult<String> send(SysMail mail) throws Exception {
        // getClientSetting throws for an unknown setting id, so nothing is sent then.
        SysMailSetting setting = sysMailSettingManager.getClientSetting(mail.getSettingId());
        // Only the ids of the given attachments are used; the rows are reloaded, so their file
        // paths come from the database.
        List<String> attachmentIds = mail.getAttachments() == null ? List.of()
                : mail.getAttachments().stream().map(SysMailAttachment::getId).toList();
        List<SysMailAttachment> attachments = attachmentIds.isEmpty() ? List.of() : sysMailAttachmentManager.listByIds(attachmentIds);
        String userId = AuthenticationContextUtil.getCurrentUserId();
        // One attachment the user doesn't own aborts the whole send before anything goes out.
        if (attachments.stream().anyMatch(attachment -> !sysMailAttachmentManager.isOwner(attachment, userId))) {
            throw new BaseException("无权发送他人的邮件附件");
        }
        // Receiver, cc and bcc strings are split into address arrays; attachment rows are copied
        // into client attachments by matching properties.
        new MailClientBuilder(setting).build().send(mail.getSubject(), addresses(mail.getReceiverAddresses()), addresses(mail.getCcAddresses()),
                addresses(mail.getBccAddresses()), mail.getContent(), BeanUtil.copyToList(attachments, MailAttachment.class));
        // The mail is stored only after the client call returns. It is saved as a sent, already
        // read mail from the setting's address, dated now.
        mail.setType(SysMail.TYPE_SEND);
        mail.setSenderAddress(setting.getAddress());
        mail.setSendDate(LocalDateTime.now());
        mail.setIsRead(true);
        saveOrUpdate(mail);
        // Links each used upload to the saved mail; from then on isOwner checks the setting's
        // owner instead of the uploader.
        for (SysMailAttachment attachment : attachments) {
            attachment.setMailId(mail.getId());
            sysMailAttachmentManager.updateById(attachment);
        }
        return new CommonResult<>(true, "发送成功", mail.getId());
    }

    /**
     * Updates only the read column of the matching row.
     */
    @Override
    public void read(String id) {
        update(Wrappers.<SysMail>lambdaUpdate().set(SysMail::getIsRead, true).eq(SysMail::getId, id));
    }

    /**
     * Runs three counts on the setting id, and unread counts only received mails. For example, 10
     * received with 3 read and 4 sent gives 10, 7 and 4.
     */
    @Override
    public EmailSumDto getMailSum(String emailSetId) {
        EmailSumDto sum = new EmailSumDto();
        sum.setReceiveCount(count(Wrappers.<SysMail>lambdaQuery().eq(SysMail::getSettingId, emailSetId).eq(SysMail::getType, SysMail.TYPE_RECEIVE)));
        sum.setUnreadCount(count(Wrappers.<SysMail>lambdaQuery().eq(SysMail::getSettingId, emailSetId).eq(SysMail::getType, SysMail.TYPE_RECEIVE)
                .eq(SysMail::getIsRead, false)));
        sum.setSendCount(count(Wrappers.<SysMail>lambdaQuery().eq(SysMail::getSettingId, emailSetId).eq(SysMail::getType, SysMail.TYPE_SEND)));
        return sum;
    }

    /**
     * Each call builds a new client from a freshly loaded and decrypted setting.
     */
    private MailClient client(String settingId) {
        return new MailClientBuilder(sysMailSettingManager.getClientSetting(settingId)).build();
    }

    private static String[] addresses(String joined) {
        return StrUtil.split(joined, ';', true, true).toArray(new String[0]);
    }
}
