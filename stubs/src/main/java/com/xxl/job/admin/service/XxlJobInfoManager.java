package com.xxl.job.admin.service;

import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.core.biz.model.ReturnT;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's xxl-job admin fork: the jobs, their schedule and the trigger
 * statistics.
 */
public interface XxlJobInfoManager extends BaseManager<XxlJobInfo> {

    ReturnT<String> add(XxlJobInfo jobInfo);

    ReturnT<String> updateJob(XxlJobInfo jobInfo);

    ReturnT<String> start(List<Integer> ids);

    ReturnT<String> stop(List<Integer> ids);

    ReturnT<String> remove(List<Integer> ids);

    /**
     * The next five trigger times ("yyyy-MM-dd HH:mm:ss"); a bad schedule throws.
     */
    List<String> nextTriggerTime(String scheduleType, String scheduleConf);

    /**
     * Triggers per day between the two dates, counted from the logs: triggerDayList,
     * triggerDayCount{Running,Suc,Fail}List and triggerCount{Running,Suc,Fail}Total.
     */
    Map<String, Object> chartInfo(Date startDate, Date endDate);

    /**
     * jobInfoCount, jobLogCount, jobLogSuccessCount and executorCount, in a mutable map.
     */
    Map<String, Object> dashboardInfo();
}
