/*
 * Plain data object for one mailbox's settings: protocol, send and receive hosts with their ports
 * held as text, address and password, and four flags, plus an id and a tenant id; Lombok generates
 * the accessors.
 */
package com.branovik.system.core.mail.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysMailConfigVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private String id;

    private String tenantId;

    private String protocol;

    private String sendHost;

    private String sendPort;

    private String receiveHost;

    private String receivePort;

    private String address;

    private String password;

    private Boolean validate;

    private Boolean useSsl;

    private Boolean deleteRemote;

    private Boolean handleAttachment;
}
