/*
 * Holds a job's source code and its remark, tied to the job by jobId.
 */
package com.branovik.system.core.job.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import lombok.Getter;
import lombok.Setter;

/**
 * 任务代码
 */
@Getter
@Setter
public class XxlJobCodeVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private Integer jobId;

    private String glueSource;

    private String glueRemark;
}
