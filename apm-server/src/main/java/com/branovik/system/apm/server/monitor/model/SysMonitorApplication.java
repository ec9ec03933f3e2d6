/*
 * Maps one monitored application to a row of sys_monitor_application. The row holds the
 * application's name and alias, the address the server reaches it at, and an online flag. The
 * MyBatis-Plus annotations bind each field to its upper-case column.
 */
package com.branovik.system.apm.server.monitor.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 被监控的应用
 */
@TableName("sys_monitor_application")
@Getter
@Setter
public class SysMonitorApplication extends AutoFillModel<SysMonitorApplication> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    @TableField("NAME_")
    protected String name;

    @TableField("ALIAS_")
    protected String alias;

    //应用地址，如 http://127.0.0.1:8087
    @TableField("DOMAINS_")
    protected String domains;

    //状态：1在线，0离线
    @TableField("STATUS_")
    protected Integer status;
}
