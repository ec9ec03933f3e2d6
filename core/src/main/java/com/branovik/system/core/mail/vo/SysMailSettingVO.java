/*
 * Mailbox settings as submitted for saving. Bean Validation rejects a blank protocol, address or
 * password, while the hosts, the ports (kept as strings), the default flag and the other flags may
 * be left empty. Lombok generates the accessors.
 */
package com.branovik.system.core.mail.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import jakarta.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysMailSettingVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private Boolean isDefault;

    @NotBlank(message = "协议不能为空")
    private String protocol;

    private String sendHost;

    private String sendPort;

    private String receiveHost;

    private String receivePort;

    @NotBlank(message = "邮箱地址不能为空")
    private String address;

    //isOriginPwd为true时是保存的密文
    @NotBlank(message = "密码不能为空")
    private String password;

    private Boolean validate;

    private Boolean useSsl;

    private Boolean deleteRemote;

    private Boolean handleAttachment;
}
