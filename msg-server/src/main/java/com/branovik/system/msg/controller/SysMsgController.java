/*
 * Serves admin endpoints for system messages: one message together with its receivers, and a paged
 * list of in-site messages for a user. The detail view merges two lookups into one VO, the message
 * from the manager and its receiver rows from the receiver manager, keyed by the message id.
 * Paging for the list is driven by the PageBean in the request body and carried out by the
 * manager.
 */
package com.branovik.system.msg.controller;

import cn.hutool.core.collection.CollUtil;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.mybatisplus.mvc.controller.BaseController;
import com.branovik.system.msg.manager.SysMsgManager;
import com.branovik.system.msg.manager.SysMsgReceiverManager;
import com.branovik.system.msg.model.SysMsg;
import com.branovik.system.msg.vo.SysMsgReceiverVO;
import com.branovik.system.msg.vo.SysMsgVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统消息表控制器
 *
 */

@RestController
@RequestMapping("/system/sysMsgs/v1")
@Tag(name = "系统消息表控制器")
public class SysMsgController extends BaseController<SysMsgManager, SysMsg> {


    /**
     * Second manager, used only to load the receiver rows for the detail view.
     */
    @Resource
    private SysMsgReceiverManager sysMsgReceiverManager;

    /**
     * 查询系统消息表数据详情
     *
     * @param id 系统消息表ID
     */
    @GetMapping("/detail/{id}")
    @Operation(summary = "系统消息表数据详情", description = "系统消息表数据详情")
    @Parameters({
            @Parameter(name = "id", description = "业务对象主键", required = true, in = ParameterIn.PATH)})
    public SysMsgVO detail(@PathVariable String id) throws Exception {
        // No existence check is made here; a null result from get would fail on the copy in the
        // next line.
        SysMsg sysMsg = baseService.get(id);
        SysMsgVO sysMsgVO = sysMsg.copyProperties(SysMsgVO.class);
        // Receivers are looked up with the id taken from the copied VO, the same key the message
        // record was loaded by.
        List<SysMsgReceiverVO> sysMsgReceivers = sysMsgReceiverManager.getByMsgId(sysMsgVO.getId());
        // CollUtil.isNotEmpty is false for both null and an empty list, so a message with no
        // receivers keeps whatever receiverList the property copy left instead of being given an
        // empty list.
        if (CollUtil.isNotEmpty(sysMsgReceivers)) {
            sysMsgVO.setReceiverList(sysMsgReceivers);
        }
        return sysMsgVO;
    }

    /**
     * 查询站内消息列表
     *
     * @param userId:用户ID
     */
    @GetMapping("/list")
    @Operation(summary = "根据用户查找站内消息", description = "根据用户查找站内消息")
    @Parameters({@Parameter(name = "userId", description = "用户ID，为空则使用当前用户", in = ParameterIn.QUERY)})
    public PageList<SysMsgVO> listByUserId(@RequestParam(required = false) String userId, @RequestBody PageBean pageBean) throws Exception {
        // A missing userId reaches the manager as null; choosing the current user in that case
        // happens there, not here.
        return baseService.listByUserId(userId, pageBean);
    }

}
