package com.branovik.tenant.feign.client.restful;

import com.branovik.base.autoconfigure.SystemFeignConfiguration;
import com.branovik.tenant.feign.client.dto.DesensitizationDTO;
import com.branovik.tenant.feign.client.dto.DesensitizationRuleDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Stand-in for the maker's Feign client of the system service: calls the system runtime service
 * at base.system.url over HTTP; the {state, message, value} envelope is unwrapped by
 * SystemFeignConfiguration.
 */
@FeignClient(name = "system", url = "${base.system.url}", configuration = SystemFeignConfiguration.class)
public interface SystemFeignClient {

    @GetMapping("/system/desensitizations/v1/desensitization")
    DesensitizationDTO getDesensitization(@RequestParam("datasource") String datasource, @RequestParam("table") String table);

    @GetMapping("/system/desensitization/rules/v1/rule/{id}")
    DesensitizationRuleDTO getDesensitizationRule(@PathVariable("id") String id);
}
