/*
 * Spring REST endpoints under /system/sysI18nMessages/v1 for managing localized message resources.
 * Each handler delegates to the inherited baseService, and two injected managers add the
 * language-type list and the cache reload. Paging fetches the language types before the messages,
 * so the page and the type list come from one lookup. Save, import, export, template download and
 * delete by key pass their input straight through. Export and template download write into the
 * servlet response instead of returning a body.
 */
package com.branovik.system.dev.controller;

import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.core.i18n.manager.SysI18nMessageCacheManager;
import com.branovik.system.core.i18n.manager.SysI18nMessageManager;
import com.branovik.system.core.i18n.manager.SysI18nMessageTypeManager;
import com.branovik.system.core.i18n.model.SysI18nMessage;
import com.branovik.system.core.i18n.model.SysI18nMessageType;
import com.branovik.system.core.i18n.vo.SysI18nMessageListVO;
import com.branovik.system.core.i18n.vo.SysI18nMessageResourceVO;
import com.branovik.system.core.i18n.vo.SysI18nMessageSaveVO;
import com.branovik.system.core.i18n.vo.SysI18nMessageVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/system/sysI18nMessages/v1")
@Tag(name = "国际化资源控制器")
public class SysI18nMessageController extends BaseController<SysI18nMessageManager, SysI18nMessage> {

    /**
     * Supplies the ordered language-type list that pageList both hands to the paging query and
     * returns to the caller.
     */
    @Resource
    SysI18nMessageTypeManager sysI18nMessageTypeManager;

    /**
     * Used only by initDbToCache to reload the cached messages from the database.
     */
    @Resource
    SysI18nMessageCacheManager sysI18nMessageCacheManager;

    /**
     * 国际化资源数据详情
     * @param id id
     * @return SysI18nMessageVO
     * @throws Exception Exception
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "国际化资源数据详情", description = "国际化资源数据详情")
    @Parameters({@Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysI18nMessageVO detail(@PathVariable String id) throws Exception {
        // Loads the entity by id and copies its properties into a new SysI18nMessageVO, so the
        // response carries the VO's fields rather than the entity's.
        return baseService.get(id).copyProperties(SysI18nMessageVO.class);
    }

    /**
     * 国际化资源列表(分页条件查询)数据
     *
     * @param queryFilter queryFilter
     * @return SysI18nMessageListVO
     */
    @RequestMapping(value = "pageList", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @Operation(summary = "国际化资源列表(分页条件查询)数据", description = "国际化资源列表(分页条件查询)数据")
    public SysI18nMessageListVO pageList(@RequestBody QueryFilter queryFilter) {
        SysI18nMessageListVO sysI18nMessageListVO = new SysI18nMessageListVO();
        // Fetched first because the paging call takes it as input. Putting the same list object
        // into the response keeps the returned type list in step with the page built from it.
        List<SysI18nMessageType> sysI18nMessageTypeList = sysI18nMessageTypeManager.listOrderByType();
        sysI18nMessageListVO.setSysI18nMessageList(baseService.pageList(sysI18nMessageTypeList, queryFilter));
        sysI18nMessageListVO.setSysI18nMessageTypeList(sysI18nMessageTypeList);
        return sysI18nMessageListVO;
    }

    /**
     * 初始化数据到缓存
     *
     * @return String
     */
    @GetMapping("/initDbToCache")
    @Operation(summary = "初始化数据到缓存", description = "初始化数据到缓存")
    public String initDbToCache() {
        // The fixed success text is returned only when this call completes; any exception it
        // throws propagates instead.
        sysI18nMessageCacheManager.initDbToCache();
        return "初始化成功";
    }


    /**
     * 根据资源key获取资源
     *
     * @param key 资源key
     * @return SysI18nMessageResourceVO
     */
    @GetMapping("/getMessageResourceByKey")
    @Operation(summary = "根据资源key获取资源", description = "根据资源key获取资源")
    @Parameters({
        @Parameter(name = "key", description = "资源key", required = true, in = ParameterIn.QUERY),
    })
    public SysI18nMessageResourceVO getMessageResourceByKey(@RequestParam String key) {
        // The key from the query string is passed through unchanged, and the manager's result
        // becomes the response body.
        return baseService.getMessageResourceByKey(key);
    }

    /**
     * 保存国际化资源
     *
     * @param sysI18nMessageSaveVO 国际化资源保存实体
     */
    @PostMapping("/saveI18nMessage")
    @Operation(summary = "保存国际化资源", description = "保存国际化资源")
    public String saveI18nMessage(@RequestBody SysI18nMessageSaveVO sysI18nMessageSaveVO) {
        // As with initDbToCache, the fixed success string is returned only once the save finishes
        // without throwing.
        baseService.saveI18nMessage(sysI18nMessageSaveVO);
        return "保存成功";
    }

    /**
     * 导出国际化资源
     *
     * @param queryFilter 查询过滤器
     */
    @PostMapping("/exportMessage")
    @Operation(summary = "导出国际化资源", description = "导出国际化资源")
    public void exportMessage(@RequestBody QueryFilter queryFilter, HttpServletResponse response) throws IOException {
        // Returns void because the manager writes the export into the response itself, so nothing
        // is added here afterwards.
        baseService.exportMessage(queryFilter, response);
    }

    /**
     * 下载国际化资源导入模版
     */
    @GetMapping("/downloadTemplate")
    @Operation(summary = "下载国际化资源导入模版", description = "下载国际化资源导入模版")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // The template is written into the response by the manager; an IOException during writing
        // propagates to the caller.
        baseService.downloadTemplate(response);
    }

    /**
     * 导入国际化资源
     * @param file 文件
     */
    @PostMapping("/importMessage")
    @Operation(summary = "导入国际化资源", description = "导入国际化资源")
    public void importMessage(@RequestParam MultipartFile file) throws IOException {
        // The uploaded multipart file is handed over as is, and an IOException from reading it
        // propagates to the caller.
        baseService.importMessage(file);
    }

    /**
     * 批量根据key删除资源
     * @param keys keys
     */
    @PostMapping("/batchDelByKey")
    @Operation(summary = "批量根据key删除资源", description = "批量根据key删除资源")
    public void batchDelByKey(@RequestBody List<String> keys) {
        // Keys arrive as a JSON array body, so ["a.b","c.d"] becomes a two-element list that is
        // passed whole to the manager.
        baseService.batchDelByKey(keys);
    }

}
