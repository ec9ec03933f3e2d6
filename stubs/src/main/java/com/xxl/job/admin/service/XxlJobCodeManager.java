package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobCodeDetail;

/**
 * Stand-in for the maker's xxl-job admin fork: the script code of the jobs. save(XxlJobCode)
 * keeps one row per job.
 */
public interface XxlJobCodeManager extends BaseManager<XxlJobCode> {

    XxlJobCodeDetail getByJobId(Integer jobId);
}
