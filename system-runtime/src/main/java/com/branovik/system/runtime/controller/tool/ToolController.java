/*
 * Exposes three utility endpoints: converting Chinese text to pinyin, echoing the caller's IP
 * address, and listing the variable context enum entries as maps. Each handler is independent and
 * keeps no state. The IP endpoint reads the current request through HttpUtil rather than taking it
 * as a parameter.
 */
package com.branovik.system.runtime.controller.tool;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.pinyin.PinyinUtil;

import com.branovik.base.core.enums.global.VarContextEnums;
import com.branovik.base.core.utils.HttpUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.security.core.AuthenticationException;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工具Controller
 */

@RestController
@RequestMapping({"/base/tools/v1/"})
@Tag(name = "工具接口")
public class ToolController {

    @GetMapping(value = "getPinyin", produces = "application/json; charset=utf-8")
    @Operation(summary = "获取拼音", description = "获取拼音")
    @Parameters({
        @Parameter(name = "chinese", description = "中文", required = true),
        @Parameter(name = "type", description = "1:全拼，2:首字母")})
    public String getPinyin(@RequestParam String chinese, @RequestParam Optional<Integer> type) throws AuthenticationException {
        // A null or empty input returns an empty string before any pinyin conversion runs.
        if (StrUtil.isEmpty(chinese)) {
            return "";
        }
        // A missing type defaults to 1, which gives full pinyin. Any value other than 1, not only
        // 2, falls through to first letters, so type=3 gives the same output as type=2.
        int pType = type.orElse(1);
        if (pType == 1) {
            // The empty separator joins the syllables with nothing between them.
            return PinyinUtil.getPinyin(chinese, "");               
        }else {
            return PinyinUtil.getFirstLetter(chinese, "");
        }
    }
    
    @GetMapping("/getIp")
    @Operation(summary = "返回请求的ip地址", description = "返回请求的ip地址")
    public String getIp() throws Exception {
		HttpServletRequest request = HttpUtil.getRequest();
		return HttpUtil.getIpAddr(request);
	}

	@GetMapping(value = "varContexts", produces = "application/json; charset=utf-8")
	@Operation(summary = "获取变量上下文枚举信息", description = "获取变量上下文枚举信息")
	public List<Map<String, String>> getVarContext() {
		return VarContextEnums.getMaps();
	}
}
