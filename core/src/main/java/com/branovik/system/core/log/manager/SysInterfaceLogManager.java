/*
 * Declares interface-log operations: saving gated by a per-service setting, newest-first paging,
 * and age-based delete, JSON export and import.
 */
package com.branovik.system.core.log.manager;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.log.model.SysInterfaceLog;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * deleteLog, exportLog and importLog match public methods of AbstractLogManagerImpl, which
 * SysInterfaceLogManagerImpl inherits to fulfil them.
 */
public interface SysInterfaceLogManager extends BaseManager<SysInterfaceLog> {

    /**
     * 保存日志；其服务的接口日志配置为不记录时不保存，返回false
     */
    boolean saveLog(SysInterfaceLog sysInterfaceLog);

    /**
     * 分页查询，按调用时间倒序
     */
    PageList<SysInterfaceLog> queryLog(QueryFilter<SysInterfaceLog> queryFilter);

    /**
     * 删除beforeDays天前且符合查询条件的日志
     */
    CommonResult<String> deleteLog(Integer beforeDays, QueryFilter<SysInterfaceLog> queryFilter);

    /**
     * 导出符合查询条件的日志（JSON文件）
     */
    void exportLog(QueryFilter<SysInterfaceLog> queryFilter, HttpServletResponse response) throws IOException;

    /**
     * 导入exportLog导出的文件，同id的日志被覆盖
     */
    void importLog(MultipartFile file) throws IOException;
}
