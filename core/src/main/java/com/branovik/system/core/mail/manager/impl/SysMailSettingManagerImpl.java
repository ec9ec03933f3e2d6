/*
 * Keeps users' mailbox settings with passwords AES-encrypted in the database and turns them back
 * into plain settings for the mail client. saveSetting encrypts unless the caller says the
 * password is already the stored cipher text. getClientSetting loads a row, decrypts its password
 * and points it at the attachment folder; SysMailManagerImpl builds every client from that result.
 * The connection tests build a client and throw BaseException when it can't connect. Encryption
 * and decryption share secretKey, so changing it makes stored passwords unreadable.
 */
package com.branovik.system.core.mail.manager.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.crypto.symmetric.AES;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.branovik.system.core.mail.dao.SysMailSettingDao;
import com.branovik.system.core.mail.manager.SysMailSettingManager;
import com.branovik.system.core.mail.model.SysMailSetting;
import com.branovik.system.mail.client.MailClientBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("sysMailSettingManager")
public class SysMailSettingManagerImpl extends BaseManagerImpl<SysMailSettingDao, SysMailSetting> implements SysMailSettingManager {

    /** AES key of the stored mailbox passwords: 16, 24 or 32 characters. */
    @Value("${base.mail.secret-key}")
    String secretKey;

    /** Folder of the mail attachments; a relative one lies in the working directory. */
    @Value("${base.mail.file-dir}")
    String fileDir;

    /**
     * A blank id means a new setting, which takes the given user as owner. For an existing id,
     * ownerId stays as the caller set it.
     */
    @Override
    public void saveSetting(SysMailSetting setting, boolean isOriginPwd, String userId) throws Exception {
        if (!isOriginPwd) {
            // Turns the plain password into Base64 cipher text. With isOriginPwd true the value is
            // already cipher text; encrypting it again would make decryption yield the old cipher
            // text instead of the password.
            setting.setPassword(aes().encryptBase64(setting.getPassword()));
        }
        if (StrUtil.isEmpty(setting.getId())) {
            setting.setOwnerId(userId);
        }
        saveOrUpdate(setting);
    }

    /**
     * Loads the setting by id and decrypts it through getClientSetting before connecting.
     */
    @Override
    public void testConnection(String id, boolean isOriginPwd) throws Exception {
        // a saved setting always holds the encrypted password
        connect(getClientSetting(id));
    }

    @Override
    public void testConnection(SysMailSetting setting, boolean isOriginPwd) throws Exception {
        // Works on a copy, so the caller's setting keeps its cipher text; only the copy gets the
        // decrypted password.
        SysMailSetting plain = BeanUtil.copyProperties(setting, SysMailSetting.class);
        if (isOriginPwd) {
            plain.setPassword(aes().decryptStr(setting.getPassword(), StandardCharsets.UTF_8));
        }
        connect(plain);
    }

    /**
     * Expects a setting with a plain password; a false isConnect becomes a BaseException.
     */
    private void connect(SysMailSetting setting) throws Exception {
        if (!new MailClientBuilder(setting).build().isConnect()) {
            throw new BaseException("邮箱连接失败");
        }
    }

    @Override
    public void setDefault(String id, String userId) throws Exception {
        // Clearing all of the user's settings first leaves at most one default. The second update
        // also filters by owner, so an id owned by another user changes nothing.
        update(Wrappers.<SysMailSetting>lambdaUpdate().set(SysMailSetting::getIsDefault, false).eq(SysMailSetting::getOwnerId, userId));
        update(Wrappers.<SysMailSetting>lambdaUpdate().set(SysMailSetting::getIsDefault, true).eq(SysMailSetting::getId, id)
                .eq(SysMailSetting::getOwnerId, userId));
    }

    @Override
    public List<SysMailSetting> getMailByUserId(String userId) {
        return list(Wrappers.<SysMailSetting>lambdaQuery().eq(SysMailSetting::getOwnerId, userId));
    }

    @Override
    public void deleteMailSetting(String... ids) {
        removeByIds(Arrays.asList(ids));
    }

    /**
     * Throws BaseException for an unknown id, so send and sync fail with a message instead of
     * working on null.
     */
    @Override
    public SysMailSetting getClientSetting(String id) {
        SysMailSetting setting = get(id);
        if (setting == null) {
            throw new BaseException("邮箱设置不存在：" + id);
        }
        // Reverses saveSetting's encryptBase64 with the same key.
        setting.setPassword(aes().decryptStr(setting.getPassword(), StandardCharsets.UTF_8));
        // the mail client joins folder and file name without a separator
        setting.setMailFileSaveFolderPath(FileUtil.mkdir(new File(fileDir).getAbsoluteFile()).getPath() + File.separator);
        return setting;
    }

    /**
     * Builds a new AES from the UTF-8 bytes of secretKey on each call; the key's byte length must
     * suit AES.
     */
    private AES aes() {
        return new AES(secretKey.getBytes(StandardCharsets.UTF_8));
    }
}
