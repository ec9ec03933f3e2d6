/*
 * Maps one stored data source to a row of sys_data_source. The row holds a name, a unique alias,
 * the database type, a JDBC URL with its credentials, and an enabled flag.
 */
package com.branovik.system.core.datasource.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 数据源实体
 */
@TableName("sys_data_source")
@Getter
@Setter
public class SysDataSource extends AutoFillModel<SysDataSource> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    //别名，唯一；LOCAL 为服务自身的数据源
    @TableField("ALIAS_")
    protected String alias;

    //数据库类型，如 mysql、mariadb；为空时取自 JDBC URL
    @TableField("DB_TYPE_")
    protected String dbType;

    @TableField("URL_")
    protected String url;

    @TableField("USERNAME_")
    protected String username;

    /**
     * Sent as the password connection property whenever it is not null.
     */
    @TableField("PASSWORD_")
    protected String password;

    //启用状态：EnableStatusEnums 的 key
    @TableField("ENABLED_")
    protected Integer enabled;
}
