package com.xxl.job.admin.core.thread;

import cn.hutool.core.util.StrUtil;

import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.core.trigger.TriggerTypeEnum;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.service.XxlJobInfoManager;
import com.xxl.job.admin.service.XxlJobLogManager;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's xxl-job admin fork: the trigger pool. It commands no executor
 * machine: a trigger is written as a trigger log row with the executor parameter and the
 * addresses it is meant for (the given ones, else the group's), failed when there are none.
 * The bean (XxlJobAdminAutoConfiguration) serves the static trigger.
 */
public class JobTriggerPoolHelper {

    private static final Logger logger = LoggerFactory.getLogger(JobTriggerPoolHelper.class);

    private static JobTriggerPoolHelper helper;

    private final XxlJobInfoManager xxlJobInfoManager;
    private final XxlJobGroupDao xxlJobGroupDao;
    private final XxlJobLogManager xxlJobLogManager;

    public JobTriggerPoolHelper(XxlJobInfoManager xxlJobInfoManager, XxlJobGroupDao xxlJobGroupDao, XxlJobLogManager xxlJobLogManager) {
        this.xxlJobInfoManager = xxlJobInfoManager;
        this.xxlJobGroupDao = xxlJobGroupDao;
        this.xxlJobLogManager = xxlJobLogManager;
        helper = this;
    }

    /**
     * failRetryCount below 0 and a null executorParam take the job's own.
     */
    public static void trigger(int jobId, TriggerTypeEnum triggerType, int failRetryCount, String executorShardingParam,
                               String executorParam, String addressList) {
        // Unlike xxl-job, this stub works on the caller's thread and saves the log before
        // returning; xxl-job's trigger hands the work to its fast or slow thread pool and returns
        // at once.
        XxlJobInfo job = helper.xxlJobInfoManager.get(jobId);
        if (job == null) {
            logger.warn("trigger fail, jobId invalid, jobId={}", jobId);
            return;
        }
        XxlJobGroup group = helper.xxlJobGroupDao.load(job.getJobGroup());
        String addresses = StrUtil.isNotBlank(addressList) ? addressList : group == null ? null : group.getAddressList();
        boolean addressed = StrUtil.isNotBlank(addresses);
        XxlJobLog log = new XxlJobLog();
        log.setJobGroup(job.getJobGroup());
        log.setJobId(jobId);
        log.setTriggerTime(new Date());
        log.setExecutorAddress(addresses);
        log.setExecutorHandler(job.getExecutorHandler());
        log.setExecutorParam(executorParam != null ? executorParam : job.getExecutorParam());
        log.setExecutorShardingParam(executorShardingParam);
        log.setExecutorFailRetryCount(failRetryCount >= 0 ? failRetryCount : job.getExecutorFailRetryCount());
        log.setTriggerCode(addressed ? ReturnT.SUCCESS_CODE : ReturnT.FAIL_CODE);
        log.setTriggerMsg("任务触发类型：" + triggerType.getTitle() + (addressed ? "" : "；调度失败：执行器地址为空"));
        log.setHandleCode(0);
        helper.xxlJobLogManager.save(log);
    }
}
