/*
 * Maps one operation-log row in sys_log: module, operation type, content, request URL and method,
 * parameters and client IP. Creation time, which AbstractLogManagerImpl uses to sort, export and
 * purge these rows, is the CREATED_TIME_ column it names, not a field declared in this class.
 */
package com.branovik.system.core.log.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统操作日志实体；操作人与操作时间为 CREATED_BY_、CREATED_TIME_
 */
@TableName("sys_log")
@Getter
@Setter
public class SysLog extends AutoFillModel<SysLog> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //所属模块
    @TableField("MODULE_")
    protected String module;

    //操作类型
    @TableField("TYPE_")
    protected String type;

    //操作内容
    @TableField("CONTENT_")
    protected String content;

    @TableField("REQUEST_URL_")
    protected String requestUrl;

    @TableField("REQUEST_METHOD_")
    protected String requestMethod;

    //请求参数
    @TableField("PARAMS_")
    protected String params;

    @TableField("IP_")
    protected String ip;
}
