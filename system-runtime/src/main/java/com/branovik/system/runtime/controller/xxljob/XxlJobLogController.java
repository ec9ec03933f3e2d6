/*
 * Serves read and cleanup endpoints for XXL-JOB execution logs through the inherited baseService,
 * an XxlJobLogManager. Like the job controller, it exists only when base.xxl-job.in-memory is
 * true. Detail lookups are converted to XxlJobLogVO before they are returned, and cleanup is
 * handed entirely to the manager.
 */
package com.branovik.system.runtime.controller.xxljob;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.job.vo.XxlJobLogVO;
import com.xxl.job.admin.core.model.XxlJobLog;
import com.xxl.job.admin.service.XxlJobLogManager;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：xxl_job_log控制器定义
 * </pre>
 */
@RestController
@RequestMapping("/system/xxlJobLogs/v1")
@Tag(name = "xxl_job_log控制器")
@ConditionalOnProperty(name = "base.xxl-job.in-memory",havingValue = "true",matchIfMissing = false)
public class XxlJobLogController extends BaseController<XxlJobLogManager, XxlJobLog> {

	/**
	 * 数据详情
	 * @param id 主键id
	 * @return 详情
	 */
	@GetMapping("/detail/{id}")
	@Operation(summary = "xxl_job_log数据详情", description = "xxl_job_log数据详情")
	@Parameters({
			@Parameter(name = "id",
					description = "业务对象主键",
					required = true,
					in = ParameterIn.PATH)
	})
	public XxlJobLogVO detail(@PathVariable Long id) throws Exception {
		// The entity from the manager is converted by its copyProperties into an XxlJobLogVO, so
		// the response carries the view object's fields rather than the raw log entity.
		return baseService.get(id).copyProperties(XxlJobLogVO.class);
	}

	/**
	 * 日志清理
	 */
	@DeleteMapping("/logs/clear")
	@Operation(summary = "xxl_job_log清理", description = "xxl_job_log数据清理")
	@Parameters({
			@Parameter(name = "jobGroup",
					description = "执行器",
					required = true,
					in = ParameterIn.QUERY),
			@Parameter(name = "jobId",
					description = "任务id",
					required = true,
					in = ParameterIn.QUERY),
			@Parameter(name = "type",
					description = "清理类型",
					required = true,
					in = ParameterIn.QUERY)
	})
	public String clearLog(@RequestParam Integer jobGroup,@RequestParam Integer jobId,@RequestParam Integer type) {
		// All three values are required query parameters and go to the manager unchanged; the
		// success text is returned whenever clearLog completes without throwing.
		baseService.clearLog(jobGroup,jobId,type);
		return "日志清理成功";
	}


}
