/*
 * Declares the mailbox operations on stored SysMail rows: syncing from the server, details,
 * deletion, reply drafts, sending, marking read and counting per mailbox setting.
 */
package com.branovik.system.core.mail.manager;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.mail.dto.EmailSumDto;
import com.branovik.system.core.mail.model.SysMail;

import java.util.List;

public interface SysMailManager extends BaseManager<SysMail> {

    /**
     * 收取邮箱中上次同步之后的邮件和附件
     */
    void sync(String settingId) throws Exception;

    /**
     * 邮件及其附件
     */
    SysMail getDetail(String id);

    /**
     * 删除本地邮件和附件；收件箱的邮件在邮箱设置了删除服务器邮件时也从服务器删除
     */
    CommonResult<String> removeMail(String type, List<String> ids) throws Exception;

    /**
     * 回复邮件的草稿（不保存）
     */
    SysMail getMailReply(String id);

    /**
     * 通过邮件的邮箱设置发送，并保存为已发送邮件；附件按id取已上传的附件
     */
    CommonResult<String> send(SysMail mail) throws Exception;

    /**
     * Sets the read flag of one mail; a read received mail no longer counts as unread.
     */
    void read(String id);

    /**
     * Counts the received, unread and sent mails of one mailbox setting.
     */
    EmailSumDto getMailSum(String emailSetId);
}
