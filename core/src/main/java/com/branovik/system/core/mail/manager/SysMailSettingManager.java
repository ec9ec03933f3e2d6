/*
 * Declares management of users' mailbox settings. It covers saving with encrypted passwords,
 * connection tests, choosing a default, listing and deleting, and a decrypted setting for the mail
 * client.
 */
package com.branovik.system.core.mail.manager;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.mail.model.SysMailSetting;

import java.util.List;

public interface SysMailSettingManager extends BaseManager<SysMailSetting> {

    /**
     * 保存用户邮箱设置；密码加密保存，isOriginPwd为true时密码是原来保存的密文，不再加密
     */
    void saveSetting(SysMailSetting setting, boolean isOriginPwd, String userId) throws Exception;

    /**
     * 测试已保存的邮箱设置的发送和接收服务器连接，失败抛出BaseException
     */
    void testConnection(String id, boolean isOriginPwd) throws Exception;

    /**
     * 测试邮箱设置的连接；isOriginPwd为true时密码是保存的密文
     */
    void testConnection(SysMailSetting setting, boolean isOriginPwd) throws Exception;

    /**
     * Makes this setting the user's single default mailbox.
     */
    void setDefault(String id, String userId) throws Exception;

    /**
     * Lists every setting whose owner is the given user.
     */
    List<SysMailSetting> getMailByUserId(String userId);

    void deleteMailSetting(String... ids);

    /**
     * 供邮件客户端使用的邮箱设置副本：明文密码和附件保存目录
     */
    SysMailSetting getClientSetting(String id);
}
