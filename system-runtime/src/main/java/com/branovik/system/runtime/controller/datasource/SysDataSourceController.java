/*
 * REST endpoints for data source management, each of which turns the wire-side SysDataSourceVO
 * into a SysDataSource model (or back) with Hutool BeanUtil and hands the work to the inherited
 * baseService, a SysDataSourceManager. Save, status change and delete return fixed success text
 * once the manager call returns. The connection test reports its outcome in the result instead of
 * throwing. Listing enabled data sources can append the manager's default data source. The table
 * endpoints pass a data source id, and for detail a table name, straight through to the manager.
 */
package com.branovik.system.runtime.controller.datasource;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.base.tablemeta.table.model.Table;
import com.branovik.system.core.datasource.manager.SysDataSourceManager;
import com.branovik.system.core.datasource.model.SysDataSource;
import com.branovik.system.core.datasource.vo.SysDataSourceVO;
import com.branovik.system.core.enums.EnableStatusEnums;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 数据源管理
 */
@RestController
@RequestMapping("/system/sysDataSource/v1")
@Tag(name = "数据源管理")
public class SysDataSourceController extends BaseController<SysDataSourceManager, SysDataSource> {


    /**
     * 保存数据源
     * @param sysDataSource
     * @return
     */
    @PostMapping("/datasource")
    @Operation(summary = "保存数据源", description = "保存数据源")
    @Parameters({
            @Parameter(name = "sysDataSource", description = "数据源", required = true, in = ParameterIn.DEFAULT)
    })
    public String save(@RequestBody SysDataSourceVO sysDataSource) throws NoSuchFieldException, IllegalAccessException {
        // The VO is copied into a new SysDataSource by matching property names. The reply text
        // says the connection test passed, but nothing here checks an outcome: it is returned
        // whenever saveSysDataSource returns without throwing.
        baseService.saveSysDataSource(BeanUtil.copyProperties(sysDataSource, SysDataSource.class));
        return "保存成功,并连接测试通过";
    }

    /**
     * 获取一个数据源
     * @param alias
     * @return
     */
    @GetMapping("datasource/{alias}")
    @Operation(summary = "根据别名，获取数据库类型", description = "根据别名，获取数据库类型")
    @Parameters({
            @Parameter(name = "alias", description = "数据源别名", required = true, in = ParameterIn.QUERY)
    })
    public SysDataSourceVO getByAlias(@PathVariable String alias) {
        // The lookup is by alias rather than by id. Properties of the found model are copied into
        // a VO for the response.
        SysDataSource sysDataSource = baseService.getByAlias(alias);
        return BeanUtil.copyProperties(sysDataSource,SysDataSourceVO.class);
    }

    /**
     * 更新数据源状态
     * @param id
     * @param status
     * @return
     */
    @PostMapping("datasource/{id}/{status}")
    @Operation(summary = "更新数据源状态", description = "更新数据源状态")
    @Parameters({
            @Parameter(name = "id", description = "数据源id", required = true, in = ParameterIn.PATH),
            @Parameter(name = "status", description = "状态", required = true, in = ParameterIn.PATH)
    })
    public String changeDatasourceStatus(@PathVariable String id, @PathVariable Integer status) throws NoSuchFieldException, IllegalAccessException {
        // The status arrives as any integer from the path and is passed on unchanged; nothing here
        // limits it to the keys of EnableStatusEnums.
        baseService.changeDatasourceStatus(id,status);
        return "更新成功";
    }

    /**
     * 批量删除数据源
     * @param ids
     * @return
     */
    @DeleteMapping("datasources")
    @Operation(summary = "批量删除数据源", description = "批量删除数据源")
    @Parameters({
            @Parameter(name = "ids", description = "数据源id列表", required = true, in = ParameterIn.QUERY)
    })
    public CommonResult<String> remove(@RequestParam String... ids) {
        // Spring binds both repeated ids parameters and a single comma-separated value such as
        // "a,b" into this array. The whole list goes to removeByIds in one call.
        baseService.removeByIds(Arrays.asList(ids));
        return new CommonResult<>(true,"删除成功");
    }

    /**
     * 连接测试
     */
    @PostMapping("connection/check")
    @Operation(summary = "测试连接", description = "测试连接")
    public CommonResult<String> checkConnection(@RequestBody SysDataSourceVO sysDataSource) {
        // The flag connected is used both as the success field of the response and to pick the
        // message. A failed test still returns normally, with connected false, rather than throwing.
        boolean connected = baseService.checkConnection(BeanUtil.copyProperties(sysDataSource, SysDataSource.class));
        String resultMsg;
        if (connected) {
            resultMsg = sysDataSource.getName() + ":连接成功";
        } else {
            resultMsg = sysDataSource.getName() + ":连接失败";
        }
        // For example, a body named "orders" whose test fails yields success false with the
        // message "orders:连接失败".
        return new CommonResult<>(connected,resultMsg);
    }

    /**
     * 获取数据源
     * @return
     */
    @GetMapping("datasources")
    @Operation(summary = "获取数据源", description = "获取数据源")
    public List<SysDataSourceVO> getDataSources() {
        // Only rows whose enabled column equals the ENABLE key are listed, so disabled data
        // sources never appear here.
        LambdaQueryWrapper<SysDataSource> wrapper = Wrappers.<SysDataSource>lambdaQuery()
                .eq(SysDataSource::getEnabled, EnableStatusEnums.ENABLE.getKey());
        List<SysDataSource> result = baseService.list(wrapper);
        // The alias match ignores case, so an enabled row aliased "local" or "Local" counts as
        // LOCAL. The isNotEmpty check short-circuits, so an empty result counts as having no LOCAL
        // entry.
        boolean localExists = CollectionUtils.isNotEmpty(result)
                && result.stream().anyMatch(d -> "LOCAL".equalsIgnoreCase(d.getAlias()));
        if (!localExists) {
            // The default entry is appended after the database rows in the list the manager
            // returned. For example, enabled aliases "a" and "b" give three entries with the
            // default last; if "LOCAL" is already enabled, nothing is added.
            result.add(baseService.getDefaultDataSource());
        }
        // Each model, including any appended default, is copied into its own VO.
        return BeanUtil.copyToList(result, SysDataSourceVO.class);
    }

    /**
     * 根据数据源获取表列表
     * @param id
     * @return
     */
    @GetMapping("datasource/{id}/tables")
    @Operation(summary = "根据数据源获取表列表", description = "根据数据源获取表列表")
    public List<Table> getTablesByDatasource(@PathVariable  String id) throws Exception {
        return baseService.getTablesByDatasource(id);
    }

    /**
     * 根据数据源和表名获取表详情
     * @param id
     * @param tableName
     * @return
     */
    @GetMapping("datasource/{id}/{tableName}")
    @Operation(summary = "根据数据源和表名获取表详情", description = "根据数据源和表名获取表详情")
    public Table getTableDetailByDatasource(@PathVariable String id, @PathVariable String tableName) throws Exception {
        // The table name comes from the path and is passed on unchanged with the data source id;
        // the table details are built by the manager.
        return baseService.getTableDetailByDatasource(id, tableName);
    }

    /**
     * 统计数据源类型
     * @param alias
     * @return
     */
    @PostMapping("getDatasourceTypeStatistics")
    @Operation(description = "统计数据源类型", summary = "统计数据源类型")
    public Map<String,Integer> getDatasourceTypeStatistics(@RequestBody List<String> alias) throws Exception {
        // The body is a JSON array of aliases; the per-type counts in the map are computed
        // entirely by the manager.
        return baseService.getDatasourceTypeStatistics(alias);
    }
}
