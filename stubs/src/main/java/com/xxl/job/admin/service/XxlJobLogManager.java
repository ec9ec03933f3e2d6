package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobLog;

/**
 * Stand-in for the maker's xxl-job admin fork: the trigger logs.
 */
public interface XxlJobLogManager extends BaseManager<XxlJobLog> {

    /**
     * Deletes the logs of a group and a job (0: all) by type: older than 1, 3, 6 or 12 months
     * (1-4), all but the newest 1000, 10000, 30000 or 100000 (5-8), all (9).
     */
    void clearLog(Integer jobGroup, Integer jobId, Integer type);
}
