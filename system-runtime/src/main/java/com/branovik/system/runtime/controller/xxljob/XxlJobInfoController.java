/*
 * Exposes REST endpoints that manage XXL-JOB job definitions through the inherited baseService, an
 * XxlJobInfoManager supplied by BaseController. Spring creates the controller only when
 * base.xxl-job.in-memory is set to true, and skips it when the property is absent. The add,
 * update, start, stop and remove endpoints check the ReturnT code from the manager. A non-success
 * code becomes an exception carrying the manager's message; otherwise the endpoint answers with a
 * fixed text. Manual triggering goes straight to JobTriggerPoolHelper, and the chart endpoint
 * merges two statistics maps into one view object.
 */
package com.branovik.system.runtime.controller.xxljob;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.lang.Assert;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.job.vo.XxlJobChartInfoVO;
import com.xxl.job.admin.core.model.XxlJobInfo;
import com.xxl.job.admin.core.thread.JobTriggerPoolHelper;
import com.xxl.job.admin.core.trigger.TriggerTypeEnum;
import com.xxl.job.admin.service.XxlJobInfoManager;
import com.xxl.job.core.biz.model.ReturnT;
import com.xxl.job.core.util.DateUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：xxl_job_info控制器定义
 * </pre>
 */
@RestController
@RequestMapping("/system/xxlJobInfos/v1")
@Tag(name = "xxl_job_info控制器")
@ConditionalOnProperty(name = "base.xxl-job.in-memory",havingValue = "true",matchIfMissing = false)
public class XxlJobInfoController extends BaseController<XxlJobInfoManager, XxlJobInfo> {


    /**
     * 数据详情
     *
     * @param id 主键id
     * @return 详情
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "xxl_job_info数据详情", description = "xxl_job_info数据详情")
    @Parameters({
            @Parameter(name = "id",
                    description = "业务对象主键",
                    required = true,
                    in = ParameterIn.PATH)
    })
    public XxlJobInfo detail(@PathVariable Long id) throws Exception {
        // Returns whatever the manager finds for the id without further mapping; the path variable
        // must parse as a Long, or Spring rejects the request before this method runs.
        return baseService.get(id);
    }

    @PostMapping("/add")
    @Operation(summary = "新增xxl_job_info数据详情", description = "新增xxl_job_info数据详情")
    public String add(@RequestBody XxlJobInfo jobInfo) {
        ReturnT<String> result = baseService.add(jobInfo);
        // Hutool's Assert.isTrue throws IllegalArgumentException with the manager's message when
        // the code is not SUCCESS_CODE, so the success text is reached only after a successful
        // save.
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return "保存成功";
    }
    @PostMapping("/update")
    @Operation(summary = "更新xxl_job_info数据详情", description = "更新xxl_job_info数据详情")
    public String update(@RequestBody XxlJobInfo jobInfo) {
        ReturnT<String> result = baseService.updateJob(jobInfo);
        // Same check as in add: a failed update surfaces as an exception with the manager's
        // message instead of the success text.
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return "保存成功";
    }

    @GetMapping("/triggerJob")
    @Operation(summary = "执行任务", description = "执行任务")
    public String triggerJob(int id,String executorParam,String addressList) {
        // A missing executorParam is replaced by an empty string before triggering, while
        // addressList is passed on unchanged and may be null; the reply is fixed and does not
        // reflect how the run went.
        if(executorParam == null){
            executorParam = "";
        }
        //手动触发执行一次
        JobTriggerPoolHelper.trigger(id, TriggerTypeEnum.MANUAL, -1, null, executorParam, addressList);
        return "执行成功";
    }

    @GetMapping("/start")
    @Operation(summary = "启动定时任务", description = "启动定时任务")
    public String start(@RequestParam Integer... ids) {
        // ids binds from repeated or comma-separated query values, so ?ids=3,5 gives [3, 5]; the
        // whole list goes to the manager in one call, and a non-success result fails the entire
        // request.
        ReturnT<String> result = baseService.start(Arrays.asList(ids));
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return "启动成功";
    }

    @GetMapping("/stop")
    @Operation(summary = "停止定时任务", description = "停止定时任务")
    public String stop(@RequestParam Integer... ids) {
        // Mirrors start: all ids are stopped in one manager call, and a non-success code becomes
        // an exception with the manager's message.
        ReturnT<String> result = baseService.stop(Arrays.asList(ids));
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return "停止成功";
    }


    @GetMapping("/remove")
    @Operation(summary = "删除定时任务", description = "删除定时任务")
    public String remove(@RequestParam Integer... ids) {
        // Removal works the same way; because ids is a required parameter, a request without ids
        // is rejected before it reaches the manager.
        ReturnT<String> result = baseService.remove(Arrays.asList(ids));
        Assert.isTrue(result.getCode() == ReturnT.SUCCESS_CODE, result.getMsg());
        return "删除成功";
    }

    @GetMapping("/nextTriggerTime")
    @Operation(summary = "删除定时任务", description = "删除定时任务")
    @Parameters({
            @Parameter(name = "scheduleType",
                    description = "调度类型",
                    required = true,
                    in = ParameterIn.QUERY),
            @Parameter(name = "scheduleConf",
                    description = "调度配置",
                    required = true,
                    in = ParameterIn.QUERY)
    })
    public CommonResult<List<String>> nextTriggerTime(@RequestParam String scheduleType,@RequestParam String scheduleConf) {
        try {
            // On success, the computed trigger times are wrapped as the result data.
            return CommonResult.success(baseService.nextTriggerTime(scheduleType,scheduleConf));
        }catch (Exception exception){
            // Any exception is caught and returned as an ok result whose message is the exception
            // text, so callers must read the message rather than rely on an error status.
            return CommonResult.ok().message(exception.getMessage());
        }
    }

    /**
     * 调度分析
     */

    @GetMapping("chart")
    @Operation(summary = "调度分析", description = "调度分析")
    @Parameters({
            @Parameter(name = "startDate",
                    description = "业务对象主键",
                    required = true,
                    in = ParameterIn.QUERY),
            @Parameter(name = "endDate",
                    description = "业务对象主键",
                    required = true,
                    in = ParameterIn.QUERY)
    })
    public XxlJobChartInfoVO chartInfo(@RequestParam String startDate, @RequestParam String endDate){
        //合并图表统计与仪表盘统计
        Map<String, Object> chartInfo = baseService.chartInfo(DateUtil.parseDateTime(startDate), DateUtil.parseDateTime(endDate));
        // Both date strings are parsed before any statistics are read; the dashboard map must be
        // mutable, because the chart figures are merged into it.
        Map<String, Object> dashboardInfo = baseService.dashboardInfo();
        // putAll lets chart entries overwrite dashboard entries that share a key, so the chart
        // values win on any collision.
        dashboardInfo.putAll(chartInfo);
        // BeanUtil.toBean copies the merged map's entries onto the XxlJobChartInfoVO properties
        // with matching names.
        return BeanUtil.toBean(dashboardInfo,XxlJobChartInfoVO.class);
    }

}
