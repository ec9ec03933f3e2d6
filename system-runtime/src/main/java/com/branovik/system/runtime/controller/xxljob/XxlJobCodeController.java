/*
 * Reads and saves the source code of xxl-job jobs through XxlJobCodeManager. It copies between the
 * manager's models and the system's VO types with Hutool's BeanUtil. The controller is registered
 * only when base.xxl-job.in-memory is set to true, and it is absent when that property is missing.
 */
package com.branovik.system.runtime.controller.xxljob;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.system.core.job.vo.XxlJobCodeDetailVO;
import com.branovik.system.core.job.vo.XxlJobCodeVO;
import com.xxl.job.admin.core.model.XxlJobCode;
import com.xxl.job.admin.core.model.XxlJobCodeDetail;
import com.xxl.job.admin.service.XxlJobCodeManager;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import javax.annotation.Resource;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * xxl-job code接口
 *
 *
 */
@RestController
@RequestMapping({"/system/xxlJobCode/v1/"})
@Tag(name = "xxl_job脚本")
@ConditionalOnProperty(name = "base.xxl-job.in-memory", havingValue = "true", matchIfMissing = false)
public class XxlJobCodeController {

    @Resource
    XxlJobCodeManager xxlJobCodeManager;

    @GetMapping("job/{jobId}/code")
    @Operation(summary = "获取代码", description = "获取代码")
    @Parameter(name = "jobId", description = "任务id", required = true, in = ParameterIn.PATH)
    public XxlJobCodeDetailVO detail(@PathVariable Integer jobId) {
        XxlJobCodeDetail detail = xxlJobCodeManager.getByJobId(jobId);
        // BeanUtil.copyProperties copies properties with matching names, so fields that exist on
        // only one side stay unset in the VO.
        return BeanUtil.copyProperties(detail, XxlJobCodeDetailVO.class);
    }

    @PostMapping(value = "/code")
    @Operation(summary = "保存代码", description = "保存代码")
    public String save(@RequestBody XxlJobCodeVO xxlJobCodeVO) {
        // The VO is copied to an XxlJobCode the same way before saving. The response is a fixed
        // success text, so failures show up only as exceptions from the manager.
        xxlJobCodeManager.save(BeanUtil.copyProperties(xxlJobCodeVO, XxlJobCode.class));
        return "操作成功";
    }
}
