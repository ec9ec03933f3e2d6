/*
 * Maps one row of sys_interface_log_setting, saying for a service name whether its interface calls
 * are logged. Only an enabled value of 0 stops saving, and createOrUpdate and init look rows up by
 * service name.
 */
package com.branovik.system.core.log.model;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import lombok.Getter;
import lombok.Setter;

/**
 * 接口日志配置实体：每个服务一条
 */
@TableName("sys_interface_log_setting")
@Getter
@Setter
public class SysInterfaceLogSetting extends AutoFillModel<SysInterfaceLogSetting> {

    private static final long serialVersionUID = 1L;

    @TableId("ID_")
    protected String id;

    //服务名，唯一
    @TableField("SERVICE_NAME_")
    protected String serviceName;

    //是否记录接口日志：1是，0否
    @TableField("ENABLED_")
    protected Integer enabled;

    @TableField("DESCRIPTION_")
    protected String description;
}
