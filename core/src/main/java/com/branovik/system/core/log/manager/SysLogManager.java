/*
 * Declares the operation-log manager's age-based delete, JSON export and import. SysLogManagerImpl
 * gets all three from AbstractLogManagerImpl without adding code, and other CRUD comes from
 * BaseManager.
 */
package com.branovik.system.core.log.manager;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.mybatisplus.mvc.manager.BaseManager;
import com.branovik.system.core.log.model.SysLog;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

public interface SysLogManager extends BaseManager<SysLog> {

    /**
     * 删除beforeDays天前且符合查询条件的日志
     */
    CommonResult<String> deleteLog(Integer beforeDays, QueryFilter<SysLog> queryFilter);

    /**
     * 导出符合查询条件的日志（JSON文件）
     */
    void exportLog(QueryFilter<SysLog> queryFilter, HttpServletResponse response) throws IOException;

    /**
     * 导入exportLog导出的文件，同id的日志被覆盖
     */
    void importLog(MultipartFile file) throws IOException;
}
