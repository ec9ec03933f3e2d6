/*
 * Handles enterprise information settings under /system/enterprise/v1. It reads, saves and updates
 * records through the inherited EnterpriseInfoManager and serves image files for them through a
 * separately injected FileManager. Incoming VOs are copied into entities with Hutool's BeanUtil,
 * and stored entities are copied back into VOs for reads. The image endpoint writes raw file bytes
 * directly to the servlet response instead of returning a body object.
 */
package com.branovik.system.dev.controller;

import cn.hutool.core.bean.BeanUtil;

import com.branovik.base.fileupload.manager.FileManager;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.property.manager.EnterpriseInfoManager;
import com.branovik.system.core.property.model.EnterpriseInfo;
import com.branovik.system.core.property.vo.EnterpriseInfoVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 企业信息配置控制器
 */
@RestController
@RequestMapping("/system/enterprise/v1")
@Tag(name = "企业信息配置控制器")
public class EnterpriseInfoController
    extends BaseController<EnterpriseInfoManager, EnterpriseInfo> {

    /**
     * Used only by getImage to load stored image bytes by file id; the enterprise records
     * themselves go through baseService.
     */
    @Resource
    private FileManager fileManager;

    /**
     * 获取模型实体详情数据
     *
     * @return 模型实体详情数据
     */
    @GetMapping("/info/{id}")
    @Operation(summary = "企业信息配置数据详情", description = "企业信息配置数据详情")
    @Parameters({
        @Parameter(name = "id", description = "业务对象主键", required = true,
            in = ParameterIn.PATH)
    })
    public EnterpriseInfoVO detail(@PathVariable String id) throws Exception {
        // Loads the configuration record by the primary key taken from the path.
        EnterpriseInfo enterpriseInfo = baseService.get(id);
        // Converts the entity into its VO with the model's copyProperties.
        return enterpriseInfo.copyProperties(EnterpriseInfoVO.class);
    }


    /**
     * 获取企业信息中的图片
     *
     * @param fileId 图片文件fileId
     */
    @RequestMapping(value = "/info/image/{fileId}", method = RequestMethod.GET)
    @Operation(summary = "获取企业信息中图片", description = "获取企业信息中图片")
    @Parameters({
        @Parameter(name = "fileId", description = "图片文件fileId", required = true,
            in = ParameterIn.PATH)
    })
    public void getImage(@PathVariable String fileId,
        HttpServletResponse response) throws Exception {
        // Reads the whole file into memory by its id before anything is written.
        byte[] bytes = fileManager.getFileBytesById(fileId);
        // With no bytes found, nothing is written and the response ends with an empty body and its
        // default status.
        if (bytes != null) {
            // No content type is set here, so the bytes go out without a declared media type.
            response.getOutputStream().write(bytes);
        }
    }

    /**
     * 创建企业信息配置
     *
     * @param enterpriseInfoVO 企业信息配置VO
     * @return 结果
     */
    @PostMapping("/info")
    @Operation(summary = "企业信息配置数据创建", description = "企业信息配置数据创建")
    public String save(@RequestBody EnterpriseInfoVO enterpriseInfoVO) {
        // Copies VO properties with matching names into a new entity.
        EnterpriseInfo enterpriseInfo = BeanUtil.copyProperties(enterpriseInfoVO
            , EnterpriseInfo.class);
        // Saves through the manager's save, where the rule controllers call create.
        baseService.save(enterpriseInfo);
        return "保存成功";
    }

    /**
     * 更新企业信息配置
     *
     * @return 结果
     */
    @PutMapping("/info")
    @Operation(summary = "企业信息配置数据更新", description = "企业信息配置数据更新")
    public String update(@RequestBody EnterpriseInfoVO enterpriseInfoVO) {
        EnterpriseInfo enterpriseInfo = BeanUtil.copyProperties(enterpriseInfoVO,
            EnterpriseInfo.class);
        // Calls the manager's update with the copied entity, not updateById as the other
        // controllers do; which record changes depends on that method.
        baseService.update(enterpriseInfo);
        return "更新成功";
    }
}
