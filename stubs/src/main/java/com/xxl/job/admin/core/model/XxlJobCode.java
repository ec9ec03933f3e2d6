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
 * Stand-in for the maker's xxl-job admin fork: the script code of a job, one row per job.
 */
@TableName("xxl_job_code")
@Getter
@Setter
public class XxlJobCode implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID_", type = IdType.AUTO)
    private Integer id;

    @TableField("JOB_ID_")
    private Integer jobId;

    @TableField("GLUE_SOURCE_")
    private String glueSource;

    @TableField("GLUE_REMARK_")
    private String glueRemark;

    @TableField("UPDATE_TIME_")
    private Date updateTime;
}
