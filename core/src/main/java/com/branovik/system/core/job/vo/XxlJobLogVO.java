/*
 * Holds one job scheduling log entry: job and group, executor address, handler and parameters, the
 * retry count, and a time, code and message for both the trigger and the handle stage.
 */
package com.branovik.system.core.job.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务调度日志
 */
@Getter
@Setter
public class XxlJobLogVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer jobGroup;
    private Integer jobId;
    private String executorAddress;
    private String executorHandler;
    private String executorParam;
    private String executorShardingParam;
    private Integer executorFailRetryCount;
    private Date triggerTime;
    private Integer triggerCode;
    private String triggerMsg;
    private Date handleTime;
    private Integer handleCode;
    private String handleMsg;
}
