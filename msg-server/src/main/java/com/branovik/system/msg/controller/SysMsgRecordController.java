/*
 * Serves a read-only admin endpoint that loads one message record by id through the manager and
 * returns it copied into a VO.
 */
package com.branovik.system.msg.controller;

import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.msg.manager.SysMsgRecordManager;
import com.branovik.system.msg.model.SysMsgRecord;
import com.branovik.system.msg.vo.SysMsgRecordVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消息记录控制器
 *
 */

@RestController
@RequestMapping("/system/sysMsgRecords/v1")
@Tag(name = "消息记录控制器")
public class SysMsgRecordController extends BaseController<SysMsgRecordManager, SysMsgRecord> {

    /**
     * 查询消息记录数据详情
     *
     * @param id 消息记录ID
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "消息记录数据详情", description = "消息记录数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true,in = ParameterIn.PATH)})
    public SysMsgRecordVO detail(@PathVariable String id) throws Exception {
        // The raw path string goes to get unchanged; nothing here checks that the record exists,
        // so a null result would fail on the copy below.
        SysMsgRecord sysMsgRecord = baseService.get(id);
        return sysMsgRecord.copyProperties(SysMsgRecordVO.class);
    }



}
