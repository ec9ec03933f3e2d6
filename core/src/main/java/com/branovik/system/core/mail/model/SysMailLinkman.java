/*
 * Maps one contact of one user, found by address and user through findLinkMan.
 */
package com.branovik.system.core.mail.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 外部邮件联系人：一个用户的最近联系人
 */
@TableName("sys_mail_linkman")
@Getter
@Setter
public class SysMailLinkman extends AutoFillModel<SysMailLinkman> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    /**
     * Owner of the contact; findLinkMan compares it with the current user.
     */
    @TableField("USER_ID_")
    protected String userId;

    @TableField("NAME_")
    protected String name;

    /**
     * Matched exactly, together with userId, by findLinkMan.
     */
    @TableField("ADDRESS_")
    protected String address;
}
