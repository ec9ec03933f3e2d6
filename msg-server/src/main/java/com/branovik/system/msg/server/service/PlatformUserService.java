package com.branovik.system.msg.server.service;

import com.branovik.system.msg.server.model.dto.PlatformUserDTO;

import java.util.List;

/**
 * Looks up platform users by account, and their phones and mails, for message delivery.
 */
public interface PlatformUserService {
    /**
     * 获取用户列表
     *
     * @param accounts
     * @return
     */
    List<PlatformUserDTO> getUsers(List<String> accounts);

    /**
     * 根据账号获取用户信息
     *
     * @param account
     * @return
     */
    PlatformUserDTO getUser(String account);

    /**
     * 根据账号获取手机号
     *
     * @param accounts
     * @return
     */
    List<String> getPhones(List<String> accounts);

    /**
     * 根据账号获取邮箱
     *
     * @param accounts
     * @return
     */
    List<String> getMails(List<String> accounts);
}
