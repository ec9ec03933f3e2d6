/*
 * Maps one interface-call record in sys_interface_log: the service, request URL, method and
 * parameters, result and status, time taken in milliseconds, client IP and a trace id. serviceName
 * is matched against that service's setting before each save, and its distinct values seed the
 * settings init.
 */
package com.branovik.system.core.log.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 系统接口日志实体；调用时间为 CREATED_TIME_
 */
@TableName("sys_interface_log")
@Getter
@Setter
public class SysInterfaceLog extends AutoFillModel<SysInterfaceLog> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //服务名，对应接口日志配置
    @TableField("SERVICE_NAME_")
    protected String serviceName;

    @TableField("URL_")
    protected String url;

    @TableField("METHOD_")
    protected String method;

    //请求参数
    @TableField("PARAMS_")
    protected String params;

    //返回结果
    @TableField("RESULT_")
    protected String result;

    //响应状态码
    @TableField("STATUS_")
    protected Integer status;

    //耗时（毫秒）
    @TableField("COST_TIME_")
    protected Long costTime;

    @TableField("IP_")
    protected String ip;

    @TableField("TRACE_ID_")
    protected String traceId;
}
