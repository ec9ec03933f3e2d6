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
 * Stand-in for the maker's xxl-job admin fork: a job of an executor group.
 */
@TableName("xxl_job_info")
@Getter
@Setter
public class XxlJobInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID_", type = IdType.AUTO)
    private Integer id;

    /** Id of its executor group. */
    @TableField("JOB_GROUP_")
    private Integer jobGroup;

    @TableField("JOB_DESC_")
    private String jobDesc;

    @TableField("AUTHOR_")
    private String author;

    @TableField("ALARM_EMAIL_")
    private String alarmEmail;

    /** NONE, CRON (scheduleConf a cron) or FIX_RATE (scheduleConf in seconds). */
    @TableField("SCHEDULE_TYPE_")
    private String scheduleType;

    @TableField("SCHEDULE_CONF_")
    private String scheduleConf;

    @TableField("EXECUTOR_ROUTE_STRATEGY_")
    private String executorRouteStrategy;

    @TableField("EXECUTOR_HANDLER_")
    private String executorHandler;

    @TableField("EXECUTOR_PARAM_")
    private String executorParam;

    @TableField("EXECUTOR_FAIL_RETRY_COUNT_")
    private Integer executorFailRetryCount;

    /** BEAN or a GLUE_* script type. */
    @TableField("GLUE_TYPE_")
    private String glueType;

    /** 0: stopped, 1: running. */
    @TableField("TRIGGER_STATUS_")
    private Integer triggerStatus;

    /** Next trigger time in epoch milliseconds, 0 when stopped. */
    @TableField("TRIGGER_NEXT_TIME_")
    private Long triggerNextTime;

    @TableField("ADD_TIME_")
    private Date addTime;

    @TableField("UPDATE_TIME_")
    private Date updateTime;
}
