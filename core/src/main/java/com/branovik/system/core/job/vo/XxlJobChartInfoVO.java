/*
 * Holds scheduling dashboard figures: counts of jobs, logs, successful logs and executors, plus
 * per-day trigger series for running, successful and failed runs, each with its total.
 */
package com.branovik.system.core.job.vo;

import com.branovik.base.core.common.domain.vo.BaseVO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 调度分析：仪表盘统计与按天的调度图表
 */
@Getter
@Setter
public class XxlJobChartInfoVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    private Integer jobInfoCount;
    private Integer jobLogCount;
    private Integer jobLogSuccessCount;
    private Integer executorCount;
    private List<String> triggerDayList;
    private List<Integer> triggerDayCountRunningList;
    private List<Integer> triggerDayCountSucList;
    private List<Integer> triggerDayCountFailList;
    private Integer triggerCountRunningTotal;
    private Integer triggerCountSucTotal;
    private Integer triggerCountFailTotal;
}
