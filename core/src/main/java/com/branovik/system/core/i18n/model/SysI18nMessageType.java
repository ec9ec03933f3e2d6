/*
 * Maps one row of sys_i18n_message_type, a supported language whose code names a column in i18n
 * spreadsheets and the type of messages.
 */
package com.branovik.system.core.i18n.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 国际化资源支持的语言类型实体
 */
@TableName("sys_i18n_message_type")
@Getter
@Setter
public class SysI18nMessageType extends AutoFillModel<SysI18nMessageType> {

    private static final long serialVersionUID = 1L;

    /**
     * Messages link to a type by its code, not by this id.
     */
    @TableId("ID_")
    protected String id;

    //语种编码，如 zh-CN、en-US
    @TableField("TYPE_")
    protected String type;

    //语种名称
    @TableField("NAME_")
    protected String name;
}
