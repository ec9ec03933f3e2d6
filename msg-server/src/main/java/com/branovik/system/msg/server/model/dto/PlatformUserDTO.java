/*
 * Holds one platform user's account, id, name, mobile and email. CompanyAccountConvert fills a
 * message's sender and receivers with these records.
 */
package com.branovik.system.msg.server.model.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 平台用户信息
 */
@Getter
@Setter
public class PlatformUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 账号
     */
    private String userAccount;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 姓名
     */
    private String userName;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * 邮箱
     */
    private String email;
}
