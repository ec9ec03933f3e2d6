/*
 * MyBatis-Plus entity for table sys_properties. The value column holds ciphertext when encrypt is
 * 1: SysPropertiesManagerImpl encrypts on save and decrypts on read, and it caches decrypted
 * values under the alias, so a row's alias serves as its cache key.
 */
package com.branovik.system.core.property.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统配置属性实体
 */
@TableName("sys_properties")
@Getter
@Setter
public class SysProperties extends AutoFillModel<SysProperties> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    //别名，唯一
    @TableField("ALIAS_")
    protected String alias;

    //分组
    @TableField("GROUP_")
    protected String group;

    //值，ENCRYPT_为1时存密文
    @TableField("VALUE_")
    protected String value;

    //是否加密存储：1是，0否
    @TableField("ENCRYPT_")
    protected Integer encrypt;

    @TableField("DESCRIPTION_")
    protected String description;
}
