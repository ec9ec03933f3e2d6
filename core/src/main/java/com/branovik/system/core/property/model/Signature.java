/*
 * MyBatis-Plus entity for table sys_signature: name, alias, Base64 image and description.
 * SignatureManagerImpl looks signatures up by alias during import, so it needs the alias to be
 * unique for each lookup to return a single row.
 */
package com.branovik.system.core.property.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 签章实体
 */
@TableName("sys_signature")
@Getter
@Setter
public class Signature extends AutoFillModel<Signature> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    //别名，唯一（唯一键名 alias）
    @TableField("ALIAS_")
    protected String alias;

    //签章图片（base64）
    @TableField("IMAGE_")
    protected String image;

    @TableField("DESCRIPTION_")
    protected String description;
}
