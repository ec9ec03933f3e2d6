/*
 * MyBatis-Plus entity for table sys_msg_app, with Lombok getters and setters. Each row is one
 * message app, keyed by a string ID_, holding its channel type, its configuration as a JSON
 * string, a use counter, a status, a numeric group id and a tenant id. Each field maps to the
 * column named in its annotation.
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
 * 描述：消息服务-APP信息实体
 * </pre>
 */
@TableName("sys_msg_app")
@Getter
@Setter
public class SysMsgApp extends AutoFillModel<SysMsgApp> {

    private static final long serialVersionUID = 1L;

    //id
    @TableId("ID_")
    protected String id;

    //应用名称
    @TableField("NAME_")
    protected String name;

    //渠道类型
    @TableField("CHANNEL_TYPE_")
    protected Integer channelType;

    //应用信息配置json
    @TableField("APP_CONFIG_")
    protected String appConfig;

    //使用次数
    @TableField("USE_COUNT_")
    protected Integer useCount;

    //状态
    @TableField("STATUS_")
    protected Integer status;

    //分组id
    @TableField("GROUP_ID_")
    protected Long groupId;

    //租户ID
    @TableField("TENANT_ID_")
    protected String tenantId;
}
