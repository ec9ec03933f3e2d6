package com.xxl.job.admin.core.model;

import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's xxl-job admin fork: the code of a job with the job's description and
 * glue type.
 */
@Getter
@Setter
public class XxlJobCodeDetail extends XxlJobCode {

    private static final long serialVersionUID = 1L;

    private String jobDesc;

    private String glueType;
}
