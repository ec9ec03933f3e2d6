package com.xxl.job.admin.core.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.branovik.base.mybatisplus.mvc.model.AutoFillModel;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's xxl-job admin fork: the log of one trigger of a job. handleCode 0
 * means no executor has reported a result yet.
 */
@TableName("xxl_job_log")
@Getter
@Setter
public class XxlJobLog extends AutoFillModel<XxlJobLog> {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID_", type = IdType.AUTO)
    private Long id;

    @TableField("JOB_GROUP_")
    private Integer jobGroup;

    @TableField("JOB_ID_")
    private Integer jobId;

    /** The executor addresses the trigger was meant for. */
    @TableField("EXECUTOR_ADDRESS_")
    private String executorAddress;

    @TableField("EXECUTOR_HANDLER_")
    private String executorHandler;

    @TableField("EXECUTOR_PARAM_")
    private String executorParam;

    @TableField("EXECUTOR_SHARDING_PARAM_")
    private String executorShardingParam;

    @TableField("EXECUTOR_FAIL_RETRY_COUNT_")
    private Integer executorFailRetryCount;

    @TableField("TRIGGER_TIME_")
    private Date triggerTime;

    @TableField("TRIGGER_CODE_")
    private Integer triggerCode;

    @TableField("TRIGGER_MSG_")
    private String triggerMsg;

    @TableField("HANDLE_TIME_")
    private Date handleTime;

    @TableField("HANDLE_CODE_")
    private Integer handleCode;

    @TableField("HANDLE_MSG_")
    private String handleMsg;
}
