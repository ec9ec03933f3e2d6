package com.xxl.job.admin.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.dao.XxlJobLogDao;
import com.xxl.job.admin.service.XxlJobLogManager;
import com.xxl.job.core.util.DateUtil;

import java.util.Date;
import java.util.List;

/**
 * Stand-in for the maker's xxl-job admin fork: the trigger logs in their table.
 */
public class XxlJobLogManagerImpl extends BaseManagerImpl<XxlJobLogDao, XxlJobLog> implements XxlJobLogManager {

    /** Months kept by the types 1-4, then rows kept by the types 5-8. */
    private static final int[] KEEP = {1, 3, 6, 12, 1000, 10000, 30000, 100000};

    @Override
    public void clearLog(Integer jobGroup, Integer jobId, Integer type) {
        if (type < 1 || type > 9) {
            throw new BaseException("清理类型参数异常");
        }
        LambdaQueryWrapper<XxlJobLog> wrapper = of(jobGroup, jobId);
        if (type <= 4) {
            wrapper.le(XxlJobLog::getTriggerTime, DateUtil.addMonths(new Date(), -KEEP[type - 1]));
        } else if (type <= 8) {
            // the newest log past the ones kept, and all before it
            List<XxlJobLog> first = page(new Page<>(KEEP[type - 1] + 1L, 1, false),
                    of(jobGroup, jobId).orderByDesc(XxlJobLog::getId)).getRecords();
            if (first.isEmpty()) {
                return;
            }
            wrapper.le(XxlJobLog::getId, first.get(0).getId());
        }
        remove(wrapper);
    }

    private static LambdaQueryWrapper<XxlJobLog> of(Integer jobGroup, Integer jobId) {
        return Wrappers.<XxlJobLog>lambdaQuery()
                .eq(jobGroup > 0, XxlJobLog::getJobGroup, jobGroup)
                .eq(jobId > 0, XxlJobLog::getJobId, jobId);
    }
}
