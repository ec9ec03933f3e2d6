/*
 * Exposes the open sending API: a send of a templated message and a retry of an earlier one. Both
 * hand the body to SendService and wrap the trace id it returns in a success result.
 */
package com.branovik.system.msg.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.system.msg.producer.SendService;
import com.branovik.system.msg.server.model.dto.SendMsgDTO;
import com.branovik.system.msg.vo.SendRequestVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "开放接口-消息发送控制器")
@RestController
@RequestMapping("/open/system/msg/v1")
@Validated
public class SysMsgOpenController {

    @Resource
    private SendService sendService;

    @Operation(summary = "发送通用模版消息", description = "发送通用模版消息")
    @PostMapping(value = "/send")
    public CommonResult<String> sendMessage(@Valid @RequestBody SendRequestVO sendRequestVO) {
        String traceId = sendService.send(sendRequestVO);
        return CommonResult.success(traceId);
    }

    @Operation(summary = "重发消息", description = "重发消息")
    @PostMapping("/retry")
    public CommonResult<String> sendMessage(@Valid @RequestBody SendMsgDTO sendMsgDTO) {
        String traceId = sendService.retry(sendMsgDTO);
        return CommonResult.success(traceId);
    }


}
