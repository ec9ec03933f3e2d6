/*
 * Maps one row of sys_i18n_message: the text of one key in one language type, identified by ID_.
 */
package com.branovik.system.core.i18n.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 国际化资源实体：一个资源key在一个语种下的文本
 */
@TableName("sys_i18n_message")
@Getter
@Setter
public class SysI18nMessage extends AutoFillModel<SysI18nMessage> {

    private static final long serialVersionUID = 1L;

    /**
     * The manager treats key plus type as what identifies a message; ID_ only picks the row to
     * update.
     */
    @TableId("ID_")
    protected String id;

    //资源key
    @TableField("KEY_")
    protected String key;

    //语种编码
    @TableField("TYPE_")
    protected String type;

    //资源文本
    @TableField("VALUE_")
    protected String value;
}
