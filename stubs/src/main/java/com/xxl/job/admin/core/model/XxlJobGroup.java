package com.xxl.job.admin.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's xxl-job admin fork: an executor (group), the application whose
 * machines run its jobs.
 */
@TableName("xxl_job_group")
@Getter
@Setter
public class XxlJobGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID_", type = IdType.AUTO)
    private Integer id;

    @TableField("APP_NAME_")
    private String appname;

    @TableField("TITLE_")
    private String title;

    /** 0: addresses registered by the executors, 1: entered by hand. */
    @TableField("ADDRESS_TYPE_")
    private Integer addressType;

    /** Executor addresses, comma separated. */
    @TableField("ADDRESS_LIST_")
    private String addressList;

    @TableField("UPDATE_TIME_")
    private Date updateTime;
}
