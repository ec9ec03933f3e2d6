/*
 * Masks a value by fetching a desensitization rule through the Feign client, keyed by paths[0],
 * then passing the rule's settings and the value to the first injected handler whose supports
 * accepts the rule's type.
 */
package com.branovik.system.desensitization.service.impl;

import com.branovik.system.desensitization.handler.DesensitizeHandler;
import com.branovik.system.desensitization.service.DesensitizedService;
import com.branovik.tenant.feign.client.dto.DesensitizationRuleDTO;
import com.branovik.tenant.feign.client.restful.SystemFeignClient;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.List;

public class EmptyDesensitizedServiceImpl implements DesensitizedService{

    @Resource
    SystemFeignClient systemFeignClient= null;

    @Resource
    List<DesensitizeHandler> handlers = null;

    @Override
    public Object desensitize(Object[] paths, Object obj) throws IOException {

        // paths must hold a String at index 0, or the index or cast fails. The rule is requested
        // from the client on every call, with no caching here.
        DesensitizationRuleDTO desensitizationRule = systemFeignClient.getDesensitizationRule((String) paths[0]);
        // List order decides the winner when several handlers support the type. If none does,
        // orElseThrow raises NoSuchElementException.
        DesensitizeHandler desensitizeHandler = handlers.stream()
                .filter(h -> h.supports(desensitizationRule.getType()))
                .findFirst().orElseThrow();
        // obj must be a String or the cast fails; the handler's masked string is returned.
        return desensitizeHandler.handle(desensitizationRule.getRules(),(String)obj);
    }
}
