/*
 * Shared by the operation-log and interface-log managers, which only supply the mapper and entity
 * types. Each method turns the caller's QueryFilter into a wrapper and adds the creation-time
 * column, either as an age cutoff or as a newest-first order. Export writes the resulting list as
 * JSON to the response; import reads such a list back and upserts it by id.
 */
package com.branovik.system.core.log.manager.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.base.mybatisplus.mvc.manager.impl.BaseManagerImpl;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.http.MediaType;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 日志的按天数删除、导出与导入。导出文件为日志实体的JSON数组，导入读取同一格式。
 */
public abstract class AbstractLogManagerImpl<D extends BaseMapper<T>, T> extends BaseManagerImpl<D, T> {

    /**
     * Column common to both log tables; SysInterfaceLogManagerImpl also sorts on it.
     */
    protected static final String CREATED_TIME = "CREATED_TIME_";

    @Transactional(rollbackFor = Exception.class)
    public CommonResult<String> deleteLog(Integer beforeDays, QueryFilter<T> queryFilter) {
        // A null or negative day count gets a failed result, not an exception. Zero is accepted
        // and cuts at the current moment, removing every matching row created before now.
        if (beforeDays == null || beforeDays < 0) {
            return new CommonResult<>(false, "请指定删除多少天前的日志");
        }
        QueryWrapper<T> wrapper = convert2Wrapper(queryFilter);
        // Example: beforeDays 30 deletes matching rows created earlier than now minus 30 days; the
        // result data is the deleted count as text.
        wrapper.lt(CREATED_TIME, LocalDateTime.now().minusDays(beforeDays));
        return new CommonResult<>(true, "删除成功", String.valueOf(getBaseMapper().delete(wrapper)));
    }

    public void exportLog(QueryFilter<T> queryFilter, HttpServletResponse response) throws IOException {
        QueryWrapper<T> wrapper = convert2Wrapper(queryFilter);
        wrapper.orderByDesc(CREATED_TIME);
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.setCharacterEncoding("UTF-8");
        // The download name is the entity's simple class name, e.g. SysLog.json.
        response.setHeader("Content-Disposition", "attachment;filename=" + getEntityClass().getSimpleName() + ".json");
        // The whole filtered list is loaded and serialized at once, without paging.
        JsonUtil.getMapper().writeValue(response.getOutputStream(), list(wrapper));
    }

    @Transactional(rollbackFor = Exception.class)
    public void importLog(MultipartFile file) throws IOException {
        ObjectMapper mapper = JsonUtil.getMapper();
        List<T> logs;
        try (InputStream in = file.getInputStream()) {
            logs = mapper.readValue(in, mapper.getTypeFactory().constructCollectionType(List.class, getEntityClass()));
        } catch (JsonProcessingException e) {
            throw new BaseException("日志文件格式不正确");
        }
        // Rows whose id already exists are updated and the rest inserted, all inside one
        // transaction.
        saveOrUpdateBatch(logs);
    }
}
