package com.xxl.job.admin.service.impl;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobCodeDetail;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.dao.XxlJobCodeDao;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.service.XxlJobCodeManager;

import jakarta.annotation.Resource;

import java.util.Date;

/**
 * Stand-in for the maker's xxl-job admin fork: the script code of the jobs in its table.
 */
public class XxlJobCodeManagerImpl extends BaseManagerImpl<XxlJobCodeDao, XxlJobCode> implements XxlJobCodeManager {

    @Resource
    XxlJobInfoDao xxlJobInfoDao;

    @Override
    public XxlJobCodeDetail getByJobId(Integer jobId) {
        XxlJobInfo job = job(jobId);
        XxlJobCodeDetail detail = BeanUtil.copyProperties(byJob(jobId), XxlJobCodeDetail.class);
        if (detail == null) {
            detail = new XxlJobCodeDetail();
            detail.setJobId(jobId);
        }
        detail.setJobDesc(job.getJobDesc());
        detail.setGlueType(job.getGlueType());
        return detail;
    }

    /**
     * Replaces the code of the job.
     */
    @Override
    public boolean save(XxlJobCode code) {
        job(code.getJobId());
        XxlJobCode stored = byJob(code.getJobId());
        code.setId(stored == null ? null : stored.getId());
        code.setUpdateTime(new Date());
        return (stored == null ? baseMapper.insert(code) : baseMapper.updateById(code)) > 0;
    }

    private XxlJobCode byJob(Integer jobId) {
        return getOne(Wrappers.<XxlJobCode>lambdaQuery().eq(XxlJobCode::getJobId, jobId));
    }

    private XxlJobInfo job(Integer jobId) {
        XxlJobInfo job = jobId == null ? null : xxlJobInfoDao.selectById(jobId);
        if (job == null) {
            throw new BaseException("任务不存在：" + jobId);
        }
        return job;
    }
}
