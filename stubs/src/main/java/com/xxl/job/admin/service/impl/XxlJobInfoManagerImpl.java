package com.xxl.job.admin.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobGroup;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.dao.XxlJobCodeDao;
import com.xxl.job.admin.dao.XxlJobGroupDao;
import com.xxl.job.admin.dao.XxlJobInfoDao;
import com.xxl.job.admin.dao.XxlJobLogDao;
import com.xxl.job.admin.service.XxlJobInfoManager;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.glue.GlueTypeEnum;
import com.xxl.job.core.util.DateUtil;

import jakarta.annotation.Resource;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.scheduling.support.CronExpression;

/**
 * Stand-in for the maker's xxl-job admin fork: the jobs in their table. Nothing fires them on
 * schedule here; starting a job sets its status and next trigger time, and the statistics are
 * counted from the trigger logs.
 */
public class XxlJobInfoManagerImpl extends BaseManagerImpl<XxlJobInfoDao, XxlJobInfo> implements XxlJobInfoManager {

    private static final Integer RUNNING = 1;
    private static final Integer STOPPED = 0;

    @Resource
    XxlJobGroupDao xxlJobGroupDao;
    @Resource
    XxlJobLogDao xxlJobLogDao;
    @Resource
    XxlJobCodeDao xxlJobCodeDao;

    @Override
    public ReturnT<String> add(XxlJobInfo jobInfo) {
        ReturnT<String> refused = check(jobInfo);
        if (refused != null) {
            return refused;
        }
        jobInfo.setTriggerStatus(STOPPED);
        jobInfo.setTriggerNextTime(0L);
        jobInfo.setAddTime(new Date());
        jobInfo.setUpdateTime(jobInfo.getAddTime());
        save(jobInfo);
        return new ReturnT<>(String.valueOf(jobInfo.getId()));
    }

    @Override
    public ReturnT<String> updateJob(XxlJobInfo jobInfo) {
        XxlJobInfo stored = jobInfo.getId() == null ? null : getById(jobInfo.getId());
        if (stored == null) {
            return new ReturnT<>(ReturnT.FAIL_CODE, "任务ID非法");
        }
        ReturnT<String> refused = check(jobInfo);
        if (refused != null) {
            return refused;
        }
        // a running job keeps running on its new schedule
        Date next = RUNNING.equals(stored.getTriggerStatus()) ? nextTime(jobInfo.getScheduleType(), jobInfo.getScheduleConf(), new Date()) : null;
        jobInfo.setTriggerStatus(next == null ? STOPPED : RUNNING);
        jobInfo.setTriggerNextTime(next == null ? 0L : next.getTime());
        jobInfo.setAddTime(null);
        jobInfo.setUpdateTime(new Date());
        updateById(jobInfo);
        return ReturnT.SUCCESS;
    }

    @Override
    public ReturnT<String> start(List<Integer> ids) {
        for (Integer id : ids) {
            XxlJobInfo job = getById(id);
            if (job == null) {
                return new ReturnT<>(ReturnT.FAIL_CODE, "任务ID非法：" + id);
            }
            // The next time is counted from now, while xxl-job admin counts from five seconds
            // ahead, so a cron due within those seconds gets an earlier next time here.
            Date next = nextTime(job.getScheduleType(), job.getScheduleConf(), new Date());
            if (next == null) {
                return new ReturnT<>(ReturnT.FAIL_CODE, "调度类型" + job.getScheduleType() + "禁止启动：" + id);
            }
            job.setTriggerStatus(RUNNING);
            job.setTriggerNextTime(next.getTime());
            updateById(job);
        }
        return ReturnT.SUCCESS;
    }

    @Override
    public ReturnT<String> stop(List<Integer> ids) {
        lambdaUpdate().in(XxlJobInfo::getId, ids).set(XxlJobInfo::getTriggerStatus, STOPPED).set(XxlJobInfo::getTriggerNextTime, 0L).update();
        return ReturnT.SUCCESS;
    }

    @Override
    public ReturnT<String> remove(List<Integer> ids) {
        removeByIds(ids);
        xxlJobLogDao.delete(Wrappers.<XxlJobLog>lambdaQuery().in(XxlJobLog::getJobId, ids));
        xxlJobCodeDao.delete(Wrappers.<XxlJobCode>lambdaQuery().in(XxlJobCode::getJobId, ids));
        return ReturnT.SUCCESS;
    }

    @Override
    public List<String> nextTriggerTime(String scheduleType, String scheduleConf) {
        List<String> times = new ArrayList<>();
        Date time = new Date();
        while (times.size() < 5 && (time = nextTime(scheduleType, scheduleConf, time)) != null) {
            times.add(DateUtil.formatDateTime(time));
        }
        return times;
    }

    @Override
    public Map<String, Object> chartInfo(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            throw new BaseException("日期格式非法，应为yyyy-MM-dd HH:mm:ss");
        }
        // running, successful and failed triggers per day
        Map<LocalDate, int[]> days = new LinkedHashMap<>();
        for (LocalDate day = day(startDate); !day.isAfter(day(endDate)); day = day.plusDays(1)) {
            days.put(day, new int[3]);
        }
        for (XxlJobLog log : xxlJobLogDao.selectList(Wrappers.<XxlJobLog>lambdaQuery().between(XxlJobLog::getTriggerTime, startDate, endDate))) {
            boolean triggered = log.getTriggerCode() == 0 || log.getTriggerCode() == ReturnT.SUCCESS_CODE;
            days.get(day(log.getTriggerTime()))[triggered && log.getHandleCode() == 0 ? 0 : log.getHandleCode() == ReturnT.SUCCESS_CODE ? 1 : 2]++;
        }
        List<String> dayList = new ArrayList<>();
        List<List<Integer>> counts = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        int[] totals = new int[3];
        days.forEach((day, count) -> {
            dayList.add(day.toString());
            for (int i = 0; i < 3; i++) {
                counts.get(i).add(count[i]);
                totals[i] += count[i];
            }
        });
        Map<String, Object> chart = new HashMap<>();
        chart.put("triggerDayList", dayList);
        chart.put("triggerDayCountRunningList", counts.get(0));
        chart.put("triggerDayCountSucList", counts.get(1));
        chart.put("triggerDayCountFailList", counts.get(2));
        chart.put("triggerCountRunningTotal", totals[0]);
        chart.put("triggerCountSucTotal", totals[1]);
        chart.put("triggerCountFailTotal", totals[2]);
        return chart;
    }

    @Override
    public Map<String, Object> dashboardInfo() {
        Set<String> executors = new HashSet<>();
        for (XxlJobGroup group : xxlJobGroupDao.selectList(null)) {
            executors.addAll(StrUtil.split(group.getAddressList(), ',', true, true));
        }
        Map<String, Object> dashboard = new HashMap<>();
        dashboard.put("jobInfoCount", (int) count());
        dashboard.put("jobLogCount", xxlJobLogDao.selectCount(null).intValue());
        dashboard.put("jobLogSuccessCount", xxlJobLogDao.selectCount(Wrappers.<XxlJobLog>lambdaQuery()
                .eq(XxlJobLog::getHandleCode, ReturnT.SUCCESS_CODE)).intValue());
        dashboard.put("executorCount", executors.size());
        return dashboard;
    }

    private ReturnT<String> check(XxlJobInfo job) {
        String refusal = job.getJobGroup() == null || xxlJobGroupDao.load(job.getJobGroup()) == null ? "请选择执行器"
                : StrUtil.isBlank(job.getJobDesc()) ? "请输入任务描述"
                : StrUtil.isBlank(job.getAuthor()) ? "请输入负责人"
                : GlueTypeEnum.match(job.getGlueType()) == null ? "运行模式非法"
                : GlueTypeEnum.BEAN.name().equals(job.getGlueType()) && StrUtil.isBlank(job.getExecutorHandler()) ? "请输入JobHandler"
                : null;
        if (refusal == null) {
            try {
                nextTime(job.getScheduleType(), job.getScheduleConf(), new Date());
            } catch (RuntimeException e) {
                refusal = "调度配置非法：" + e.getMessage();
            }
        }
        return refusal == null ? null : new ReturnT<>(ReturnT.FAIL_CODE, refusal);
    }

    /**
     * The trigger time after the given one, null when there is none (NONE, or a cron that never
     * fires again); a bad schedule throws.
     */
    private static Date nextTime(String scheduleType, String scheduleConf, Date from) {
        switch (String.valueOf(scheduleType)) {
            case "CRON":
                // Spring's CronExpression takes exactly six fields, so a seven-field cron ending
                // in a year, which xxl-job admin's Quartz-style parser accepts, throws here and
                // the job is refused.
                ZonedDateTime next = CronExpression.parse(scheduleConf).next(from.toInstant().atZone(ZoneId.systemDefault()));
                return next == null ? null : Date.from(next.toInstant());
            case "FIX_RATE":
                int seconds = Integer.parseInt(scheduleConf);
                if (seconds < 1) {
                    throw new BaseException("固定速度须为正整数秒：" + scheduleConf);
                }
                return new Date(from.getTime() + seconds * 1000L);
            case "NONE":
                return null;
            default:
                throw new BaseException("调度类型非法：" + scheduleType);
        }
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
