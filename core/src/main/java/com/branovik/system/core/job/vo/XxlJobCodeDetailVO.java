/*
 * Adds the job description, run mode and update time to a job's code record.
 */
package com.branovik.system.core.job.vo;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务代码详情：代码及其任务的描述与运行模式
 */
@Getter
@Setter
public class XxlJobCodeDetailVO extends XxlJobCodeVO {

    private static final long serialVersionUID = 1L;

    private String jobDesc;

    private String glueType;

    private Date updateTime;
}
