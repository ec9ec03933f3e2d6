/*
 * Exposes internationalized message resources over REST, mostly by delegating to the inherited
 * message manager, plus two injected helpers for supported language types and the message cache.
 * The paged list is the only endpoint that combines results: it fetches the ordered language types
 * first, passes them into the message query, and returns both together. Export and template
 * download write straight to the servlet response instead of returning a body, and import reads an
 * uploaded multipart file.
 */
package com.branovik.system.runtime.controller.i18n;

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
     * Supplies the ordered list of supported language types that pageList needs before it can
     * query messages.
     */
    @Resource
    SysI18nMessageTypeManager sysI18nMessageTypeManager;

    /**
     * Used only by initDbToCache to load message data from the database into the cache.
     */
    @Resource
    SysI18nMessageCacheManager sysI18nMessageCacheManager;

    @GetMapping("/detail/{id}")
    @Operation(summary = "国际化资源数据详情", description = "国际化资源数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)
    })
    public SysI18nMessageVO detail(@PathVariable String id) throws Exception {
        // Looks the record up by primary key and copies its properties into a new view object.
        return baseService.get(id).copyProperties(SysI18nMessageVO.class);
    }

    @RequestMapping(value = "pageList", method = RequestMethod.POST, produces = "application/json; charset=utf-8")
    @Operation(summary = "国际化资源列表(分页条件查询)数据", description = "国际化资源列表(分页条件查询)数据")
    public SysI18nMessageListVO pageList(@RequestBody QueryFilter queryFilter) {
        SysI18nMessageListVO sysI18nMessageListVO = new SysI18nMessageListVO();
        // Fetched before the page query because the same list is both an input to
        // baseService.pageList and part of the response, so the query and the client work from one
        // ordering of languages.
        List<SysI18nMessageType> sysI18nMessageTypeList = sysI18nMessageTypeManager.listOrderByType();
        //解决分页数据
        sysI18nMessageListVO.setSysI18nMessageList(baseService.pageList(sysI18nMessageTypeList, queryFilter));
        sysI18nMessageListVO.setSysI18nMessageTypeList(sysI18nMessageTypeList);
        return sysI18nMessageListVO;
    }

    @GetMapping("/initDbToCache")
    @Operation(summary = "初始化数据到缓存", description = "初始化数据到缓存")
    public String initDbToCache() {
        sysI18nMessageCacheManager.initDbToCache();
        // Returns a fixed confirmation text once the cache call completes; any exception from the
        // reload propagates instead.
        return "初始化成功";
    }

    @GetMapping("/getMessageResourceByKey")
    @Operation(summary = "根据资源key获取资源", description = "根据资源key获取资源")
    @Parameters({
            @Parameter(name = "key", description = "资源key", required = true, in = ParameterIn.QUERY)
    })
    public SysI18nMessageResourceVO getMessageResourceByKey(@RequestParam String key) {
        // The key is a required query parameter; resolving it into a resource is left to the
        // manager.
        return baseService.getMessageResourceByKey(key);
    }

    @PostMapping("/saveI18nMessage")
    @Operation(summary = "保存国际化资源", description = "保存国际化资源")
    public String saveI18nMessage(@RequestBody SysI18nMessageSaveVO sysI18nMessageSaveVO) {
        baseService.saveI18nMessage(sysI18nMessageSaveVO);
        // The fixed text is returned only after the manager's save returns without throwing.
        return "保存成功";
    }

    @PostMapping("/exportMessage")
    @Operation(summary = "导出国际化资源", description = "导出国际化资源")
    public void exportMessage(@RequestBody QueryFilter queryFilter, HttpServletResponse response) throws IOException {
        // Returns void because the manager is handed the response and writes the export to it,
        // filtered by the same QueryFilter shape that pageList accepts.
        baseService.exportMessage(queryFilter, response);
    }

    @GetMapping(value = "/downloadTemplate")
    @Operation(summary = "下载国际化资源导入模版", description = "下载国际化资源导入模版")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // The template is likewise written by the manager directly into the response.
        baseService.downloadTemplate(response);
    }

    @PostMapping(value = "/importMessage")
    @Operation(summary = "导入国际化资源", description = "导入国际化资源")
    public void importMessage(@RequestParam MultipartFile file) throws IOException {
        // The upload must arrive as a multipart part named file, since the parameter is required.
        baseService.importMessage(file);
    }

    @PostMapping(value = "/batchDelByKey")
    @Operation(summary = "批量根据key删除资源", description = "批量根据key删除资源")
    public void batchDelByKey(@RequestBody List<String> keys) {
        // Keys arrive as a JSON array in the body; nothing is returned, so success shows only as
        // the absence of an error.
        baseService.batchDelByKey(keys);
    }
}
