/*
 * MyBatis-Plus entity for table sys_msg_biz_template, with Lombok getters and setters. A row files
 * one template under a business key and a category key, with a default flag stored as an Integer.
 * It keeps the content in several forms: a subject, plain text, an HTML body, and separate SMS and
 * voice template numbers. Rows are scoped by tenant id.
 */
package com.branovik.system.msg.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * <pre>
 * 描述：系统通知-消息模板（业务场景）实体
 * </pre>
 */
@TableName("sys_msg_biz_template")
@Getter
@Setter
public class SysMsgBizTemplate extends AutoFillModel<SysMsgBizTemplate> {

    private static final long serialVersionUID = 1L;

    //id
    @TableId("ID_")
    protected String id;

    //模版名称
    @TableField("NAME_")
    protected String name;

    //模版业务键
    @TableField("KEY_")
    protected String key;

    //模板分类
    @TableField("TYPE_KEY_")
    protected String typeKey;

    //是否默认模板
    @TableField("IS_DEFAULT_")
    protected Integer isDefault;

    //主题
    @TableField("SUBJECT_")
    protected String subject;

    //纯文本
    @TableField("PLAIN_")
    protected String plain;

    //模版体HTML
    @TableField("HTML_")
    protected String html;

    //短信模板编号
    @TableField("SMS_TEMPLATE_NO_")
    protected String smsTemplateNo;

    //语音模板编号
    @TableField("VOICE_TEMPLATE_NO_")
    protected String voiceTemplateNo;

    //租户ID
    @TableField("TENANT_ID_")
    protected String tenantId;
}
